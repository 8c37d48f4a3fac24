/*
 * Lists the apps whose package names arrive in the "PACKAGE_NAMES" extra. Each app becomes an
 * APP_ITEM row found through AppManager.findApp, separated by spacer card items, and all are shown
 * in one PresenterAdapter.
 */
package com.caldazo.avengers.app

import app.adapter.AdHelper
import app.adapter.ItemIds
import app.adapter.PresenterAdapter
import app.card.CardConfig
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.base.SwipeActivity
import app.model.Model
import ads.size.TypeIds

class AppListActivity : SwipeActivity() {
    override fun onSwipeReady() {
        // A missing extra throws here.
        val packageNames = intent.getStringArrayListExtra("PACKAGE_NAMES")!!
        val adapter = PresenterAdapter(0)
        recyclerView.adapter = adapter
        val datas = ArrayList<Model>()
        // Each app row is followed by a spacer card.
        packageNames.forEach { packageName ->
            datas.add(Model(ItemIds.APP_ITEM, AppManager.findApp(packageName)))
            datas.add(
                Model(
                    TypeIds.CARD,
                    CardConfig(
                        true,
                        AdHelper.dipToPx(1, 20f),
                        AdHelper.dipToPx(1, 66f),
                        0,
                        16
                    )
                )
            )
        }
        if (datas.isNotEmpty()) {
            // Dropping the trailing spacer leaves spacers only between rows: 3 apps give 6 items,
            // then 5.
            datas.removeAt(datas.lastIndex)
        }
        adapter.setItems(datas)
    }
}
