package com.caldazo.avengers.fragment

import android.content.Context
import android.view.View
import app.adapter.PresenterAdapter
import list.ItemAdapter
import model.ListItem

/**
 * The mid lists' base: the current list fragment with the list family's adapter (ItemAdapter); a
 * subclass may inflate its own page (holding base_recycle_view) in onCreateView, and fills
 * the rows in loadModel, which may add more later and push them with adapter.setItems(models).
 */
abstract class BaseListFragment : com.caldazo.walkr.base.BaseListFragment() {

    override fun createAdapter(): PresenterAdapter = ItemAdapter()

    abstract fun loadModel(models: MutableList<ListItem>, context: Context)

    /** Runs on the inflated page before its rows load (a grid, floating panels). */
    open fun initView(view: View) {}

    override fun setupListeners() = initView(root)

    override fun onDataReady() {
        val models = ArrayList<ListItem>()
        loadModel(models, requireContext())
        adapter.setItems(models)
    }
}

/** setItems for the MutableList that loadModel fills (an ArrayList keeps its reference). */
internal fun PresenterAdapter.setItems(models: MutableList<ListItem>) =
    setItems(models as? ArrayList<ListItem> ?: ArrayList(models))

/** The mid name of setItems (MemFragment), on a copy of the list. */
internal fun PresenterAdapter.setData(list: List<ListItem>) = setItems(ArrayList(list))
