/*
 * Stores the chosen sort item's key in shared preferences, then reads the sort order back through
 * Prefs and pushes it into the activity's DeviceInfoModel sortState.
 */
package com.caldazo.avengers.popup

import androidx.fragment.app.FragmentActivity
import com.caldazo.walkr.popup.MenuModel
import androidx.lifecycle.ViewModelProvider
import app.prefs.PrefsHolder
import app.adapter.Prefs
import viewmodel.DeviceInfoModel

class SortSelectAction(val item: MenuModel, val sortMenu: PopSort): () -> Unit {

    override operator fun invoke() {
        val editor = PrefsHolder.sp.edit()
        // The cast throws unless the item's model is a String.
        editor.putString("key_sort_by", item.model as String)
        editor.apply()

        val activity = sortMenu.context as FragmentActivity
        val viewModel = ViewModelProvider(activity).get(DeviceInfoModel::class.java)
        viewModel.sortState.updateValue(Prefs.getSortBy())
    }
}
