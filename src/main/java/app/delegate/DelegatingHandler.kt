package app.delegate

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.adapter.Prefs
import app.floating.EntryViewModel
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.avengers.popup.PopApp
import com.caldazo.walkr.popup.MenuModel
import com.caldazo.walkr.popup.PopMenu
import com.caldazo.walkr.popup.PopMenuListener

/**
 * Menu listener of a PopApp (kind 15): the app stored for the popup's slot is shown selected, and
 * a picked app is saved for that slot through the page's EntryViewModel (key_app_<slot>).
 */
class DelegatingHandler(val popApp: PopApp, val kind: Int) : PopMenuListener {
    override fun onPrepare(list: ArrayList<MenuModel>?, popMenu: PopMenu) {
    }

    override fun onItemsChanged(models: ArrayList<MenuModel>, popMenu: PopMenu) {
    }

    override fun isSelected(model: MenuModel, popMenu: PopMenu): Boolean =
        (model.model as AppInfo).packageName == Prefs.getAppName(popApp.number)

    override fun onItemClick(model: MenuModel, popMenu: PopMenu) {
        val owner = popApp.context as ViewModelStoreOwner
        ViewModelProvider(owner).get(EntryViewModel::class.java)
            .saveApp(popApp.number, (model.model as AppInfo).packageName)
    }
}
