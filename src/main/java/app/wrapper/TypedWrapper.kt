package app.wrapper

import app.adapter.Prefs
import com.caldazo.avengers.popup.PopSort
import com.caldazo.avengers.popup.SortSelectAction
import com.caldazo.walkr.popup.MenuModel
import com.caldazo.walkr.popup.PopMenu
import com.caldazo.walkr.popup.PopMenuListener
import com.caldazo.walkr.view.RadioView
import dialog.BaseDialogFragment
import dialog.InputListener

/**
 * Holds a single [target] object and implements several small callback interfaces;
 * [type] tells which kind of target this instance wraps: 15 a dialog closed by either button,
 * 16 the PopSort whose picks it handles, 17 the radio views of one group.
 *
 * The first commit merged more kinds here that were library internals (profile installer
 * results, font provider queries, RecyclerView and AppBarLayout helpers, swipe-dismiss, ads
 * overlays and consent suppliers, WorkManager ids, fragment cancellation signals, appcompat
 * sub-menus, accessibility collection info). Those libraries provide them, so they are not
 * built here.
 */
class TypedWrapper(@JvmField var target: Any?, @JvmField val type: Int) :
    InputListener,
    PopMenuListener {

    // Type 24 keeps no target; every other type starts with an empty radio view list.
    constructor(type: Int) : this(if (type == 24) null else ArrayList<RadioView>(), type)

    /**
     * Checks only [selectedView] among the registered radio views; does nothing if it is not registered.
     */
    fun checkOnly(selectedView: RadioView) {
        @Suppress("UNCHECKED_CAST")
        val views = target as ArrayList<RadioView>
        // An unregistered view leaves every checked state as it was.
        if (!views.contains(selectedView)) return

        for (view in views) {
            view.setCheck(false)
        }
        selectedView.setCheck(true)
    }

    fun addRadioView(view: RadioView?) {
        @Suppress("UNCHECKED_CAST")
        val views = target as ArrayList<RadioView?>
        // A view already in the list is not added again.
        if (!views.contains(view)) views.add(view)
    }

    override fun onCancel() {
        (target as BaseDialogFragment).dismissAllowingStateLoss()
    }

    override fun onConfirm() {
        (target as BaseDialogFragment).dismissAllowingStateLoss()
    }

    override fun onPrepare(list: ArrayList<MenuModel>?, popMenu: PopMenu) {
        // no-op
    }

    override fun onItemsChanged(models: ArrayList<MenuModel>, popMenu: PopMenu) {
        // no-op
    }

    /**
     * The pick is saved when the popup has closed.
     */
    override fun onItemClick(model: MenuModel, popMenu: PopMenu) {
        val popSort = target as PopSort
        popSort.dismissListener = SortSelectAction(model, popSort)
    }

    override fun isSelected(model: MenuModel, popMenu: PopMenu): Boolean =
        Prefs.getSortBy() == model.model
}
