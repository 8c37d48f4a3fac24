package com.caldazo.walkr.common

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.avengers.adapter.ItemAdapter

/**
 * A grid of spanCount columns in which the rows that isFullSpan names take the whole width
 * (lists that mix full-width rows with cells, spaced by app.ui.MixedLayoutSpacingDecoration).
 */
open class MixedLayoutManager(context: Context?, spanCount: Int, val adapter: RecyclerView.Adapter<*>?) :
    GridLayoutManager(context, spanCount) {

    init {
        spanSizeLookup = object : SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = if (isFullSpan(position)) this@MixedLayoutManager.spanCount else 1
        }
    }

    /** Whether the row at position spans every column; by default the old lists' rows of style 4. */
    open fun isFullSpan(position: Int): Boolean = (adapter as? ItemAdapter)?.isFullSpan(position) ?: false
}
