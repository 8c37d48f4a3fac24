/*
 * Base screen for a vertical list. The final onCreate gets the subclass's adapter from
 * createAdapter, attaches it to the adapter_rv RecyclerView with a LinearLayoutManager, and gives
 * it an empty item list. It then calls onViewsReady and then onDataReady. Because onCreate is
 * final, subclasses can hook in only through createAdapter and those two callbacks, in that order.
 */
package com.caldazo.walkr.base

import app.model.Model
import com.caldazo.walkr.R
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.PresenterAdapter
import java.util.ArrayList

abstract class BaseListActivity : ThemeActivity() {

    lateinit var adapter: PresenterAdapter
    lateinit var recyclerView: RecyclerView
    var isFirstLoad: Boolean = true

    open val isHeaderEnabled: Boolean = true

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = createAdapter()
        recyclerView = findViewById(R.id.adapter_rv)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addOnScrollListener(scrollListener)
        // Starts empty, so the adapter already has a list before either subclass hook runs.
        adapter.setItems(ArrayList<Model>())

        adapter
        onViewsReady()
        onDataReady()
    }

    override val contentLayoutId get() = R.layout.view_base_list

    val scrollListener = object : RecyclerView.OnScrollListener() {}

    private val animatorListener = object : AnimatorListenerAdapter() {}

    open fun onViewsReady() {}

    open fun onDataReady() {}

    abstract fun createAdapter(): PresenterAdapter
}
