/*
 * Single-choice popup of four sort orders: name, size, last update and install time. Each model is
 * a string key, and SortSelectAction stores the chosen key under key_sort_by. Selections go to a
 * TypedWrapper built over this menu.
 */
package com.caldazo.avengers.popup

import android.annotation.SuppressLint
import callback.ItemsCallback
import com.caldazo.avengers.R
import com.caldazo.walkr.base.ThemeActivity
import com.caldazo.walkr.popup.MenuModel
import com.caldazo.walkr.popup.PopMenu
import com.caldazo.walkr.popup.PopMenuListener
import app.wrapper.TypedWrapper

/**
 * Lint's view-constructor check is silenced because this class is created only with a
 * ThemeActivity.
 */
@SuppressLint("ViewConstructor")
class PopSort(val activity: ThemeActivity): PopMenu(activity) {

    override fun getMenuAction() = MenuAction.SELECT_SINGLE

    override val listener: PopMenuListener = TypedWrapper(this, 16)

    override fun buildItems(callback: ItemsCallback) {
        val models = ArrayList<MenuModel>()
        // Ids follow list order 0 to 3; the key string, not the displayed name, is what gets
        // stored.
        models.add(MenuModel(0, "sort_by_name", name = context.getString(R.string.sort_order_name)))
        models.add(MenuModel(1, "sort_by_size", name = context.getString(R.string.sort_order_size)))
        models.add(MenuModel(2, "sort_by_update", name = context.getString(R.string.sort_order_update)))
        models.add(MenuModel(3, "sort_by_install", name = context.getString(R.string.sort_order_install)))
        callback.invoke(models)
    }
}
