/*
 * Builds a list popup on PopBase. onContentReady wires a vertical RecyclerView to the adapter,
 * asks the subclass for rows through buildItems, and seeds selectedValues from the listener.
 * selectItem then changes the selection according to getMenuAction() and passes it to every
 * innerListeners entry.
 */
package com.caldazo.walkr.popup

import android.content.Context
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.PresenterAdapter
import app.model.Model
import callback.ItemsCallback
import app.floating.control.MenuActionTask
import app.ui.ItemTouchCallback
import com.caldazo.walkr.R
import com.caldazo.walkr.view.WRecyclerView

abstract class PopMenu(context: Context) : PopBase(context) {

    val adapter = PresenterAdapter(1)
    var selectedValues = ArrayList<MenuModel>()
    abstract val listener: PopMenuListener
    val innerListeners = ArrayList<(List<Any>) -> Unit>()
    open var maxCount = 8
    lateinit var popRecyclerView: WRecyclerView
    lateinit var popHeader: FrameLayout
    lateinit var popFooter: FrameLayout

    @LayoutRes
    override fun getLayoutId() = R.layout.pop_menu

    /**
     * Final so the list setup always runs; subclasses supply rows through buildItems instead.
     */
    final override fun onContentReady() {
        popRecyclerView = findViewById(R.id.rv_box)
        popHeader = findViewById(R.id.fl_header)
        popFooter = findViewById(R.id.fl_footer)
        popRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        popRecyclerView.adapter = adapter
        // Only MANAGE menus attach an ItemTouchHelper to the list.
        if (getMenuAction() == MenuAction.MANAGE) {
            val callback = ItemTouchCallback(adapter, MenuActionTask(this, 4))
            val mItemTouchHelper = ItemTouchHelper(callback)
            mItemTouchHelper.attachToRecyclerView(popRecyclerView)
        }
        buildItems(ItemsCallback { models ->
            listener.onPrepare(models, this)
            // The rows start selected as the listener says; the marks follow selectedValues.
            selectedValues.clear()
            models.filterTo(selectedValues) { listener.isSelected(it, this) }
            // Each row is wrapped as a Model holding this popup, and the result replaces the
            // adapter's items.
            adapter.setItems(models.mapTo(ArrayList()) { Model(0, it, this) })
        })
    }

    /** Makes the rows of the menu and hands them to callback, in display order. */
    abstract fun buildItems(callback: ItemsCallback)

    /**
     * Defaults to CLICK; subclasses override it to choose manage or selection behaviour.
     */
    open fun getMenuAction(): MenuAction {
        return MenuAction.CLICK
    }

    fun selectItem(model: MenuModel) {
        // SELECT_MUL toggles the row, matched by equals; every other action, CLICK included,
        // leaves exactly this one row selected.
        if (getMenuAction() == MenuAction.SELECT_MUL) {
            if (selectedValues.contains(model)) {
                selectedValues.remove(model)
            } else {
                selectedValues.add(model)
            }
        } else {
            selectedValues.clear()
            selectedValues.add(model)
        }
        // Listeners receive the live selectedValues list itself, not a copy.
        innerListeners.forEach { it.invoke(selectedValues) }
    }

    companion object {
        const val UNUSED_ZERO2 = 0
    }

    enum class MenuAction {
        CLICK,
        MANAGE,
        SELECT_SINGLE,
        SELECT_MUL,
    }
}
