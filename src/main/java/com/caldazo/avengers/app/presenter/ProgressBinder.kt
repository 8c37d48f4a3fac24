/*
 * On each change of the observed value, replaces the header text with the matching string
 * resource, read through the presenter's context.
 */
package com.caldazo.avengers.app.presenter

import android.widget.TextView
import androidx.lifecycle.Observer
import com.caldazo.avengers.R
import com.caldazo.walkr.presenter.Presenter

/**
 * Shows the app lists' sort order (a key_sort_by value) in the list header.
 */
class ProgressBinder(private val textView: TextView, private val presenter: Presenter) : Observer<Any?> {
    /**
     * Null, or any value other than the three known strings, shows the name order.
     */
    override fun onChanged(value: Any?) {
        textView.text = presenter.pContext.getString(
            when (value) {
                "sort_by_size" -> R.string.sort_order_size
                "sort_by_update" -> R.string.sort_order_update
                "sort_by_install" -> R.string.sort_order_install
                else -> R.string.sort_order_name
            }
        )
    }
}
