/*
 * Treats three lists as one run of positions: headers first, then items, then footers. getItem
 * maps a position back into the right list, and every change rebinds the whole list through
 * notifyDataSetChanged.
 */
package com.caldazo.walkr.view

import androidx.recyclerview.widget.RecyclerView

/** The older lists' rows: header rows, the rows, then footer rows, with the calls those lists make. */
abstract class RowsAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    val headers = ArrayList<T>()
    val items = ArrayList<T>()
    val footers = ArrayList<T>()

    fun addHeader(item: T) {
        headers.add(item)
        notifyDataSetChanged()
    }

    fun addFooter(item: T) {
        footers.add(item)
        notifyDataSetChanged()
    }

    fun addItems(list: List<T>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Only the middle rows are replaced; headers and footers stay.
     */
    fun setItems(list: List<T>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * With 2 headers and 3 items, position 4 is items[2] and position 5 is footers[0]; a position
     * at or past getItemCount throws from footers.
     */
    fun getItem(position: Int): T = when {
        position < headers.size -> headers[position]
        position < headers.size + items.size -> items[position - headers.size]
        else -> footers[position - headers.size - items.size]
    }

    override fun getItemCount(): Int = headers.size + items.size + footers.size
}
