package com.caldazo.avengers.setting

import app.adapter.Prefs
import app.adapter.PresenterAdapter
import alert.AlertListener
import alert.AlertToggleListener
import bean.SettingItemBean
import com.caldazo.walkr.base.SwipeActivity
import app.model.Model
import ads.size.TypeIds

/**
 * Settings screen built as one flat list of models for a single adapter; the order rows are added
 * is the order they are shown.
 */
class SettingActivity : SwipeActivity() {

    companion object {
        const val DEFAULT_VALUE2 = 0
    }

    override fun onSwipeReady() {
        val adapter = PresenterAdapter(0)
        recyclerView.adapter = adapter

        val models = ArrayList<Model>()
        // The upgrade row exists only under these package names; in any other package the list
        // starts with the spacer.
        if (packageName == "com.caldazo.captain"
            || packageName == "com.caldazo.stark"
            || packageName == "com.caldazo.hulk"
            || packageName == "com.caldazo.vision"
            || packageName == "com.caldazo.game.booster.lite"
        ) {
            models += Model(TypeIds.TYPE_UPGRADE, 12,
                    SettingItemBean(0, null, null, null, false, null, TypeIds.getUpgradeModel(), 3583), null)
        }
        models += Model(TypeIds.TYPE_SPACE, 14, null, null)
        models += Model(TypeIds.TYPE_ITEM_A, 12, SettingItemBean(0, null, null, null, false, null, null, 4095), null)
        models += Model(TypeIds.TYPE_ITEM_B, 12, SettingItemBean(0, null, null, null, false, null, null, 4095), null)
        models += Model(TypeIds.TYPE_ITEM_ICON, 12, SettingItemBean(
                com.caldazo.avengers.R.drawable.ic_settings_brightness_white_24dp,
                getString(com.caldazo.avengers.R.string.setting_brightness_control_title),
                getString(com.caldazo.avengers.R.string.setting_brightness_control_summary),
                AlertListener(this, 0),
                false,
                null,
                null,
                4024
        ), null)
        // The toggle is checked when the stored unit is not Celsius, so turning it on means the
        // non-Celsius unit.
        models += Model(TypeIds.TYPE_ITEM_ICON, 12, SettingItemBean(
                com.caldazo.avengers.R.drawable.ic_device_thermostat_white_24dp,
                getString(com.caldazo.avengers.R.string.alert_temp_unit),
                getString(com.caldazo.avengers.R.string.check_temp_unit),
                null,
                Prefs.isTempCelsius().not(),
                AlertToggleListener(0),
                null,
                3704
        ), null)
        models += Model(TypeIds.TYPE_ITEM_C, 12, SettingItemBean(0, null, null, null, false, null, null, 4095), null)
        models += Model(TypeIds.TYPE_ITEM_D, 12, SettingItemBean(0, null, null, null, false, null, null, 4095), null)
        models += Model(TypeIds.TYPE_ITEM_E, 12, SettingItemBean(0, null, null, null, false, null,
                getString(com.caldazo.avengers.R.string.clear), 3583), null)
        models += Model(TypeIds.TYPE_ITEM_F, 12, SettingItemBean(0, null, null, null, false, null, null, 4079), null)
        // The adapter gets the list once, after every row is added, so there is no partial list to
        // show or reorder.
        adapter.setItems(models)
    }

}
