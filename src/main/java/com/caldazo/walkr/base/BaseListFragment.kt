/*
 * Base list fragment that builds a vertical RecyclerView from base_list_view and backs it with the
 * adapter from createAdapter. It attaches the shared scroll listener and starts with an empty item
 * list. It then calls the setupListeners and onDataReady hooks, in that order.
 */
package com.caldazo.walkr.base

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapter.PresenterAdapter
import com.caldazo.walkr.R

abstract class BaseListFragment : BaseFragment() {
    val collapsible = true
    var collapsed = true
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: PresenterAdapter
    val scrollListener = ListScrollListener(this, 1)
    private val animatorListener = ListAnimatorListener(this, 1)

    override fun getLayoutId(): Int = R.layout.base_list_view

    final override fun setupViews() {
        adapter = createAdapter()
        recyclerView = root.findViewById(R.id.base_recycle_view)
        recyclerView.adapter = adapter
        recyclerView.layoutManager =
            LinearLayoutManager(
                context,
                RecyclerView.VERTICAL,
                false,
            )
        recyclerView.addOnScrollListener(scrollListener)
        // An empty list is set before the hooks run, so the adapter already holds a list when
        // setupListeners and onDataReady are called.
        adapter.setItems(ArrayList())
        setupListeners()
        onDataReady()
    }

    abstract fun createAdapter(): PresenterAdapter

    open fun setupListeners() = Unit

    open fun onDataReady() = Unit
}
