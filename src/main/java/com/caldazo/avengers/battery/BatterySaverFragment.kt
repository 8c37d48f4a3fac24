package com.caldazo.avengers.battery

import app.adapter.ItemIds
import app.adapter.PresenterAdapter
import app.adapter.AdHelper.dipToPx
import ads.size.TypeIds
import app.card.CardConfig
import com.caldazo.avengers.R
import com.caldazo.walkr.base.BaseListFragment
import app.model.Model
import app.ui.AdModel

open class BatterySaverFragment : BaseListFragment() {

    /**
     * Computed once per fragment instance and passed to the card at the end of the list.
     */
    val sliderValue = dipToPx(1, 30f)

    final override fun createAdapter(): PresenterAdapter = PresenterAdapter(0)

    final override fun onDataReady() {
        val list = ArrayList<Model>()

        // Only the "com.caldazo.hulk" package gets an ad unit. Any other package, or a null
        // context, gets no ad row.
        val adUnitId = when (context?.packageName) {
            "com.caldazo.hulk" -> "ca-app-pub-0000000000000000/0000000000"
            else -> null
        }
        if (adUnitId != null) {
            list.add(Model(TypeIds.AD,
                AdModel(adUnitId, dipToPx(1, 16f), dipToPx(1, 16f), dipToPx(1, 8f))))
        }
        // Rows display in the order added: the optional ad, title, divider, help text, three
        // setting rows, then the card.
        list.add(Model(ItemIds.TEXT, getString(R.string.title_battery_saver)))
        list.add(Model(ItemIds.DIVIDER))
        list.add(Model(ItemIds.TEXT, getString(R.string.battery_saver_help)))
        // These setting rows pass the item type first, then the title, text and icon that
        // BatteryItemPresenter shows.
        list.add(Model(ItemIds.ICON, R.string.battery_saver_state, R.string.battery_saver_state_content, R.drawable.vd_battery))
        list.add(Model(ItemIds.SWITCH, R.string.battery_saver_quick_settings, R.string.notification_benefits, R.drawable.ic_status_bar))
        list.add(Model(ItemIds.SLIDER, R.string.saver_mode, R.string.saver_mode_light, R.drawable.ic_cpu))
        list.add(Model(TypeIds.CARD, CardConfig(false, sliderValue, 0, 0, 30)))

        adapter.setItems(list)
    }
}
