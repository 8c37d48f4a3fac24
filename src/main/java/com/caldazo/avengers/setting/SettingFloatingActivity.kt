package com.caldazo.avengers.setting

import ads.size.TypeIds
import app.adapter.PresenterAdapter
import app.model.Model
import app.setting.SettingItemBean
import com.caldazo.walkr.base.SwipeActivity

/**
 * The floating-apps flavour's settings. Its first form was written on the old list API
 * (BaseSettingActivity, ItemAdapter, ListItem), which this version does not have; here it is the
 * same row list as the sibling settings screens, on SwipeActivity and PresenterAdapter, keeping
 * the flavour's ad units.
 */
open class SettingFloatingActivity : SwipeActivity() {

    /**
     * Each listed package gets its own ad unit. Every other package, including the ".pro" one,
     * gets null, and no ad row is added.
     */
    private fun getAdUnitId(): String? = when (packageName) {
        "com.example.floating.apps.assistive.touch" -> "ca-app-pub-0000000000000000/0000000002"
        "com.example.floating.cpu.ram.monitor" -> "ca-app-pub-0000000000000000/0000000003"
        "com.example.floating.clock.timer" -> "ca-app-pub-0000000000000000/0000000004"
        else -> null
    }

    override fun onSwipeReady() {
        val adapter = PresenterAdapter(0)
        recyclerView.adapter = adapter
        adapter.setItems(createItems())
    }

    fun createItems(): ArrayList<Model> {
        val models = ArrayList<Model>()
        // When present, the ad is the first item.
        getAdUnitId()?.let { models += Model(TypeIds.AD, it) }
        models += Model(TypeIds.TYPE_SPACE)
        models += Model(TypeIds.TYPE_ITEM_A, SettingItemBean())
        models += Model(TypeIds.TYPE_ITEM_B, SettingItemBean())
        models += Model(TypeIds.TYPE_ITEM_C, SettingItemBean())
        models += Model(TypeIds.TYPE_ITEM_D, SettingItemBean())
        models += Model(TypeIds.TYPE_ITEM_E, SettingItemBean(
                arg1 = getString(com.caldazo.avengers.R.string.clear)))
        // The last row ends the list.
        models += Model(TypeIds.TYPE_ITEM_F, SettingItemBean(divider = false))
        return models
    }
}
