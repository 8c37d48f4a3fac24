/*
 * Builds the halo settings list in the same way as the main settings screen: an empty
 * PresenterAdapter is attached to recyclerView, then a list of Model rows is passed to it in one
 * setItems call. An upgrade row comes first unless the app is already the package being
 * advertised. After that come a spacer, a row that opens the sight-type choice, and the shared
 * item rows.
 */
package com.caldazo.avengers.setting

import com.caldazo.avengers.R
import app.adapter.PresenterAdapter
import alert.AlertListener
import app.AppContext
import app.setting.SettingItemBean
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.common.UpgradeModel
import app.model.Model
import ads.size.TypeIds

class SettingHaloActivity : SwipeActivity() {

    companion object {
        const val DEFAULT_VALUE3 = 0
    }

    override fun onSwipeReady() {
        val adapter = PresenterAdapter(0)
        recyclerView.adapter = adapter

        val models = ArrayList<Model>()
        // The check is reversed from SettingActivity: the upgrade row appears in every package
        // except the exact package name that UpgradeModel below points to.
        if (packageName != "com.caldazo.floating.apps.assistive.touch.pro") {
            // UpgradeModel receives the four screenshot drawables in display order, the icon, the
            // title, content and detail strings read through AppContext, and the target package
            // name last.
            models += Model(TypeIds.TYPE_UPGRADE,
                    SettingItemBean(arg1 = UpgradeModel(
                            arrayListOf(R.drawable.halo_screenshot_1, R.drawable.halo_screenshot_2, R.drawable.halo_screenshot_3, R.drawable.halo_screenshot_4),
                            R.drawable.halo_icon,
                            AppContext.getContext().getString(R.string.upgrade_halo_title),
                            AppContext.getContext().getString(R.string.upgrade_halo_content),
                            AppContext.getContext().getString(R.string.upgrade_halo_detail),
                            "com.caldazo.floating.apps.assistive.touch.pro"
                    )))
        }
        models += Model(TypeIds.TYPE_SPACE)
        // AlertListener index 1 is used for the sight-type row, while the main settings screen
        // uses 0 for brightness.
        models += Model(TypeIds.TYPE_ITEM_ICON, SettingItemBean(
                com.caldazo.avengers.R.drawable.ic_floating_looking_sight_white_24dp,
                getString(com.caldazo.avengers.R.string.check_sight_type),
                getString(com.caldazo.avengers.R.string.check_sight_summary),
                click = AlertListener(this, 1)
        ))
        models += Model(TypeIds.TYPE_ITEM_A, SettingItemBean())
        models += Model(TypeIds.TYPE_ITEM_B, SettingItemBean())
        models += Model(TypeIds.TYPE_ITEM_C, SettingItemBean())
        models += Model(TypeIds.TYPE_ITEM_E, SettingItemBean(
                arg1 = getString(com.caldazo.avengers.R.string.clear)))
        models += Model(TypeIds.TYPE_ITEM_F, SettingItemBean(divider = false))
        adapter.setItems(models)
    }
}
