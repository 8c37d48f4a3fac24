package com.caldazo.walkr.base

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.walkr.R
import com.caldazo.walkr.view.WRecyclerView

/**
 * The list fragment of the old list API: the adapter of getAdapter in a vertical list,
 * registerEventBus once the view is made, F0 each time the page shows, r0 when its view goes.
 */
abstract class AppSettings : BaseFragment() {
    lateinit var recyclerView: RecyclerView
    private lateinit var listAdapter: WRecyclerView.Adapter

    abstract fun getAdapter(): WRecyclerView.Adapter

    fun getRecyclerAdapter(): WRecyclerView.Adapter = listAdapter

    override fun getLayoutId(): Int = R.layout.base_list_view

    final override fun setupViews() {
        listAdapter = getAdapter()
        recyclerView = root.findViewById(R.id.base_recycle_view)
        recyclerView.adapter = listAdapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        registerEventBus()
    }

    open fun registerEventBus() {}

    open fun loadData() {}

    override fun onResume() {
        super.onResume()
        F0()
    }

    open fun F0() {}

    override fun onDestroyView() {
        r0()
        super.onDestroyView()
    }

    open fun r0() {}
}
