package com.caldazo.walkr.base

import com.caldazo.walkr.view.WRecyclerView
import model.ListItem

/** A settings screen of the old list API: the rows of createItems in the adapter of createAdapter. */
abstract class BaseSettingActivity : SwipeActivity() {

    abstract fun createAdapter(): WRecyclerView.Adapter

    abstract fun createItems(): List<ListItem>

    override fun onSwipeReady() {
        val adapter = createAdapter()
        recyclerView.adapter = adapter
        adapter.setItems(ArrayList(createItems()))
    }
}
