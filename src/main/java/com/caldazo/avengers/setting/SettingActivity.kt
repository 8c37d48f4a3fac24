/*
 * Builds the settings screen once the swipe base activity reports it is ready. It creates a
 * PresenterAdapter, attaches it to recyclerView, fills an ArrayList of Model rows and hands the
 * list over with setItems. Each Model pairs a TypeIds row type with a SettingItemBean that can
 * carry an icon, title, summary, checked state and a click or toggle listener.
 */
package com.caldazo.avengers.setting

import app.adapter.Prefs
import app.adapter.PresenterAdapter
import alert.AlertListener
import app.alert.AlertToggleListener
import app.setting.SettingItemBean
import com.caldazo.walkr.base.SwipeActivity
import app.model.Model
import ads.size.TypeIds

class SettingActivity : SwipeActivity() {

    companion object {
        const val DEFAULT_VALUE2 = 0
    }

    /**
     * The adapter is attached while still empty, and every row is passed in one setItems call at
     * the end, in the order the rows are added here.
     */
    override fun onSwipeReady() {
        val adapter = PresenterAdapter(0)
        recyclerView.adapter = adapter

        val models = ArrayList<Model>()
        // The upgrade row is added only when the running packageName equals one of the five listed
        // names; in any other package the list starts with the spacer row.
        if (packageName == "com.caldazo.captain"
            || packageName == "com.caldazo.stark"
            || packageName == "com.caldazo.hulk"
            || packageName == "com.caldazo.vision"
            || packageName == "com.caldazo.game.booster.lite"
        ) {
            models += Model(TypeIds.TYPE_UPGRADE,
                    SettingItemBean(arg1 = TypeIds.getUpgradeModel()))
        }
        models += Model(TypeIds.TYPE_SPACE)
        models += Model(TypeIds.TYPE_ITEM_A, SettingItemBean())
        models += Model(TypeIds.TYPE_ITEM_B, SettingItemBean())
        // The brightness row reacts to a click through AlertListener with index 0 rather than
        // through a toggle.
        models += Model(TypeIds.TYPE_ITEM_ICON, SettingItemBean(
                com.caldazo.avengers.R.drawable.ic_settings_brightness_white_24dp,
                getString(com.caldazo.avengers.R.string.setting_brightness_control_title),
                getString(com.caldazo.avengers.R.string.setting_brightness_control_summary),
                click = AlertListener(this, 0)
        ))
        // isChecked is the negation of Prefs.isTempCelsius(), so a stored Celsius setting shows
        // the switch unchecked and any other unit shows it checked; changes go to
        // AlertToggleListener(0).
        models += Model(TypeIds.TYPE_ITEM_ICON, SettingItemBean(
                com.caldazo.avengers.R.drawable.ic_device_thermostat_white_24dp,
                getString(com.caldazo.avengers.R.string.alert_temp_unit),
                getString(com.caldazo.avengers.R.string.check_temp_unit),
                isChecked = Prefs.isTempCelsius().not(),
                check = AlertToggleListener(0)
        ))
        models += Model(TypeIds.TYPE_ITEM_C, SettingItemBean())
        models += Model(TypeIds.TYPE_ITEM_D, SettingItemBean())
        models += Model(TypeIds.TYPE_ITEM_E, SettingItemBean(
                arg1 = getString(com.caldazo.avengers.R.string.clear)))
        // Only this last row sets divider = false; every other bean keeps its default.
        models += Model(TypeIds.TYPE_ITEM_F, SettingItemBean(divider = false))
        adapter.setItems(models)
    }

}
