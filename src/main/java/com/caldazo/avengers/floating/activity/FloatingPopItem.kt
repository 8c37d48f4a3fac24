/*
 * Connects a popup menu of entries to one numbered slot, value. An item counts as selected when
 * its model equals the entry name Prefs holds for that slot, and clicking it saves the model, cast
 * to String, through EntryViewModel.saveEntry. Both kinds behave the same, and the prepare and
 * change hooks do nothing.
 */
package com.caldazo.avengers.floating.activity

import com.caldazo.walkr.popup.MenuModel
import com.caldazo.walkr.popup.PopMenu
import com.caldazo.walkr.popup.PopMenuListener
import app.floating.EntryViewModel
import app.adapter.Prefs

internal class FloatingPopItem(
    private val value: Int,
    private val callback: EntryViewModel,
    private val kind: Int,
) : PopMenuListener {
    override fun onPrepare(list: ArrayList<MenuModel>?, popMenu: PopMenu) {
    }

    override fun onItemsChanged(models: ArrayList<MenuModel>, popMenu: PopMenu) {
    }

    override fun isSelected(model: MenuModel, popMenu: PopMenu): Boolean {
        return when (kind) {
            0 -> Prefs.getEntryName(value) == model.model
            else -> Prefs.getEntryName(value) == model.model
        }
    }

    override fun onItemClick(model: MenuModel, popMenu: PopMenu) {
        when (kind) {
            0 -> {
                callback.saveEntry(value, model.model as String)
            }
            else -> {
                callback.saveEntry(value, model.model as String)
            }
        }
    }
}
