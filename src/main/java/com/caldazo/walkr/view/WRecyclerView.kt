package com.caldazo.walkr.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import x1.ListItem
import x1.height
import y1.ItemHolder

/**
 * The RecyclerView of the walkr layouts (lists, sheets and pop menus).
 */
open class WRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {
    /** The lists' adapter (the old list API's name for it). */
    typealias Adapter = app.adapter.PresenterAdapter

    typealias WLinearLayoutManager = androidx.recyclerview.widget.LinearLayoutManager

    /**
     * The older lists' adapter: header rows, the rows, then footer rows (x1.ListItem); a subclass
     * makes each type's holder with its presenters in createItemHolder. A type without a holder
     * gets an empty one, and a spacer row (666005) its height.
     */
    abstract class ItemAdapter : RowsAdapter<ListItem, ItemHolder>() {
        abstract fun createItemHolder(parent: ViewGroup, viewType: Int): ItemHolder?

        override fun getItemViewType(position: Int): Int = getItem(position).type

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
            createItemHolder(parent, viewType) ?: ItemHolder(FrameLayout(parent.context))

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            val item = getItem(position)
            if (item.type == 666005) {
                holder.itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, item.height)
            }
            holder.host.unbindAll()
            holder.host.bindAll(item)
        }
    }
}
