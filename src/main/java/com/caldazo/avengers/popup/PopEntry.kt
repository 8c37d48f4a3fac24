/*
 * Single-choice popup offering fourteen fixed quick actions, from no action through lock screen,
 * navigation keys and toggles to volume and phone. Each MenuModel gets an id equal to its list
 * position, a string key as its model, a grey icon resource and a localized label. The list is
 * built synchronously and passed to the callback in one call. What a selection does is left to the
 * listener supplied by the caller.
 */
package com.caldazo.avengers.popup

import android.content.Context
import callback.ItemsCallback
import com.caldazo.avengers.R
import com.caldazo.walkr.popup.MenuModel
import com.caldazo.walkr.popup.PopMenu
import com.caldazo.walkr.popup.PopMenuListener

class PopEntry(context: Context, listener: PopMenuListener): PopMenu(context) {

    /**
     * Exposes the constructor's listener as the PopMenu override, so handling of a chosen entry is
     * decided outside this class.
     */
    override val listener = listener

    override fun getMenuAction() = MenuAction.SELECT_SINGLE

    override fun buildItems(callback: ItemsCallback) {
        val models = ArrayList<MenuModel>()
        // The first entry, id 0, stands for no action; ids run 0 to 13 in list order.
        models.add(MenuModel(0, "entry_none", iconGrey = R.drawable.ic_empty, name = context.getString(R.string.action_none)))
        models.add(MenuModel(1, "entry_lock", iconGrey = R.drawable.ic_lock_screen, name = context.getString(R.string.entry_lock_screen)))
        models.add(MenuModel(2, "entry_home", iconGrey = R.drawable.ic_home, name = context.getString(R.string.nav_home)))
        models.add(MenuModel(3, "entry_back", iconGrey = R.drawable.ic_back, name = context.getString(R.string.nav_back)))
        models.add(MenuModel(4, "entry_recent", iconGrey = R.drawable.ic_apps, name = context.getString(R.string.nav_recent)))
        models.add(MenuModel(5, "entry_screenshot", iconGrey = R.drawable.ic_screenshot, name = context.getString(R.string.entry_screenshot)))
        models.add(MenuModel(6, "entry_flashlight", iconGrey = R.drawable.ic_flashlight, name = context.getString(R.string.entry_flashlight)))
        models.add(MenuModel(7, "entry_power_menu", iconGrey = R.drawable.ic_power_off, name = context.getString(R.string.entry_power_menu)))
        models.add(MenuModel(8, "entry_auto_brightness", iconGrey = R.drawable.ic_brightness, name = context.getString(R.string.entry_auto_brightness)))
        models.add(MenuModel(9, "entry_auto_rotate", iconGrey = R.drawable.ic_rotate, name = context.getString(R.string.entry_auto_rotate)))
        // The volume rows reuse menu_* label strings, while their keys keep the entry_ prefix like
        // the other rows.
        models.add(MenuModel(10, "entry_volume_add", iconGrey = R.drawable.ic_volume_add, name = context.getString(R.string.menu_volume_up)))
        models.add(MenuModel(11, "entry_volume_sub", iconGrey = R.drawable.ic_volume_remove, name = context.getString(R.string.menu_volume_down)))
        models.add(MenuModel(12, "entry_volume_mute", iconGrey = R.drawable.ic_volume_mute, name = context.getString(R.string.menu_mute)))
        models.add(MenuModel(13, "entry_phone", iconGrey = R.drawable.ic_dial, name = context.getString(R.string.entry_phone)))
        callback.invoke(models)
    }
}
