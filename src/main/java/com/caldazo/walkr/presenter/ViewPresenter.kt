package com.caldazo.walkr.presenter

import android.view.View
import app.model.Model
import shared.core.base.model.ListItem

/** Presenters on one view outside a list (a PresenterHost), bound to an old-generation row. */
class ViewPresenter(view: View) {
    private val host = PresenterHost(view)

    fun addPresenter(presenter: Presenter) = host.add(presenter)

    /** The presenters get the row as a Model: its type, and its data in arg1. */
    fun bind(item: ListItem) = host.bindAll(Model(item.type, item.data))
}
