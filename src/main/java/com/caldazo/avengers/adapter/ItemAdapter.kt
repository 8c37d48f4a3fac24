/*
 * Picks a view shape for each row type in onCreateViewHolder and fills it in onBindViewHolder from
 * the item's data. The data's runtime type has to match the row type (Int, String or AppItem), or
 * the cast throws. Any type not listed falls into the FrameLayout branch in both methods, so both
 * stay in step.
 */
package com.caldazo.avengers.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.avengers.R
import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.avengers.model.AppItem
import com.caldazo.walkr.view.RowsAdapter
import shared.core.base.model.ListItem

/**
 * The old generation's list: header rows, the screen's rows, then footer rows. Row types: 666006 a
 * spacer of data px; 1012 a package name; 1014 and 1015 an app (AppItem: icon and label, 1014 also
 * its memory); 1007 a container for the row's view (an ad), empty when the row has none.
 */
class ItemAdapter : RowsAdapter<ListItem, ItemAdapter.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * True only for rows whose style is 4; the row type plays no part in it.
     */
    fun isFullSpan(position: Int): Boolean = getItem(position).style == 4

    override fun getItemViewType(position: Int): Int = getItem(position).type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = when (viewType) {
        666006 -> Holder(View(parent.context))
        1012 -> Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_running_package, parent, false))
        1014, 1015 -> Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_cpu_cool_app, parent, false))
        else -> Holder(FrameLayout(parent.context))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        val view = holder.itemView
        when (item.type) {
            // Each bind replaces the layout params, so a recycled spacer takes the new height; for
            // example, data 24 gives a full-width row 24 px tall.
            666006 -> view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, item.data as Int)
            1012 -> (view as TextView).text = item.data as String
            1014, 1015 -> {
                val app = item.data as AppItem
                view.findViewById<ImageView>(R.id.cpu_cool_app_icon).setImageDrawable(app.icon)
                view.findViewById<TextView>(R.id.cpu_cool_app_label).text = app.label
                val memory = view.findViewById<TextView>(R.id.cpu_cool_app_memory)
                // For type 1015 the memory text is still set, but it stays hidden.
                memory.visibility = if (item.type == 1014) View.VISIBLE else View.GONE
                memory.text = FormatHelper.formatSize(app.memory)
            }
            else -> {
                val container = view as FrameLayout
                // Holders are recycled, so the container is cleared first; otherwise a row without
                // a view would still show the previous row's ad.
                container.removeAllViews()
                item.view?.let {
                    (it.parent as? ViewGroup)?.removeView(it)
                    container.addView(it)
                }
            }
        }
    }
}
