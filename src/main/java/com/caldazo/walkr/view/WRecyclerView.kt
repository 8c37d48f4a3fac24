package com.caldazo.walkr.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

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
}
