/*
 * Single-choice popup listing the installed apps. buildItems wraps each app from AppManager in a
 * MenuModel whose model is the app info and whose name is its label. It attaches an AppIconLoader
 * rather than an icon, so icons load lazily per row, then hands the whole list to the callback.
 */
package com.caldazo.avengers.popup

import android.content.Context
import callback.ItemsCallback
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.popup.MenuModel
import com.caldazo.walkr.popup.PopMenu
import com.caldazo.walkr.popup.PopMenuListener
import app.delegate.DelegatingHandler

class PopApp(context: Context, val number: Int): PopMenu(context) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun getMenuAction() = MenuAction.SELECT_SINGLE

    override val listener: PopMenuListener = DelegatingHandler(this, 15)

    override fun buildItems(callback: ItemsCallback) {
        val models = ArrayList<MenuModel>()
        // Ids are list positions in the order AppManager returns, so an app's id is not stable if
        // the installed set changes.
        AppManager.getInstalledApps(context).forEachIndexed { index, appInfo ->
            val info = appInfo
            models.add(MenuModel(index, info, iconRoundProvider = AppIconLoader(this, appInfo), name = info.label))
        }
        callback.invoke(models)
    }
}
