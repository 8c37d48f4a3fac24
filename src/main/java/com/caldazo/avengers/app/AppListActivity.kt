package com.caldazo.avengers.app

import adapter.AppInfoBinder
import app.adapter.ItemIds
import app.adapter.PresenterAdapter
import bean.SettingItemBean
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.base.SwipeActivity
import app.model.Model
import ads.size.TypeIds

class AppListActivity : SwipeActivity() {
    override fun onSwipeReady() {
        // The extra is required: a missing PACKAGE_NAMES list throws here.
        val packageNames = intent.getStringArrayListExtra("PACKAGE_NAMES")!!
        val adapter = PresenterAdapter(0)
        recyclerView.adapter = adapter
        val datas = ArrayList<Model>()
        // Each app row is followed by a spacer row with randomised SettingItemBean values.
        packageNames.forEach { packageName ->
            datas.add(Model(ItemIds.APP_ITEM, 12, AppManager.findApp(packageName), null))
            datas.add(
                Model(
                    TypeIds.SPACE, 12,
                    SettingItemBean(
                        true,
                        AppInfoBinder.randomInt(1, 20),
                        AppInfoBinder.randomInt(1, 66),
                        0,
                        16
                    ),
                    null
                )
            )
        }
        // Removes the trailing spacer so the list ends on an app row. An empty list stays empty.
        if (datas.isNotEmpty()) {
            datas.removeAt(datas.lastIndex)
        }
        adapter.setItems(datas)
    }
}
