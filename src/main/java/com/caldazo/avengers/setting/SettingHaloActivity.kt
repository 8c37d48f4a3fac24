package com.caldazo.avengers.setting

import app.adapter.PresenterAdapter
import alert.AlertListener
import app.AppContext
import bean.SettingItemBean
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
        // The row is skipped only when this app runs as the package that the upgrade model below
        // names as its target, so that build does not offer an upgrade to itself.
        if (packageName != "com.caldazo.floating.apps.assistive.touch.pro") {
            models += Model(TypeIds.TYPE_UPGRADE, 12,
                    SettingItemBean(0, null, null, null, false, null, UpgradeModel(
                            arrayListOf(2131165344, 2131165345, 2131165346, 2131165347),
                            2131165424,
                            AppContext.getContext().getString(2131624661),
                            AppContext.getContext().getString(2131624659),
                            AppContext.getContext().getString(2131624660),
                            "com.caldazo.floating.apps.assistive.touch.pro"
                    ), 3583), null)
        }
        // The spacer comes after the optional upgrade row, so it is always the first row when that
        // row is skipped.
        models += Model(TypeIds.TYPE_SPACE, 14, null, null)
        models += Model(TypeIds.TYPE_ITEM_ICON, 12, SettingItemBean(
                com.caldazo.avengers.R.drawable.ic_floating_looking_sight_white_24dp,
                getString(com.caldazo.avengers.R.string.check_sight_type),
                getString(com.caldazo.avengers.R.string.check_sight_summary),
                AlertListener(this, 1),
                false,
                null,
                null,
                4024
        ), null)
        models += Model(TypeIds.TYPE_ITEM_A, 12, SettingItemBean(0, null, null, null, false, null, null, 4095), null)
        models += Model(TypeIds.TYPE_ITEM_B, 12, SettingItemBean(0, null, null, null, false, null, null, 4095), null)
        models += Model(TypeIds.TYPE_ITEM_C, 12, SettingItemBean(0, null, null, null, false, null, null, 4095), null)
        models += Model(TypeIds.TYPE_ITEM_E, 12, SettingItemBean(0, null, null, null, false, null,
                getString(com.caldazo.avengers.R.string.clear), 3583), null)
        models += Model(TypeIds.TYPE_ITEM_F, 12, SettingItemBean(0, null, null, null, false, null, null, 4079), null)
        // Rows are handed over once, in insertion order, which sets the on-screen order.
        adapter.setItems(models)
    }
}
