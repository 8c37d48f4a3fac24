/*
 * Attaches presenters to one view and binds or unbinds them together. bindPresenter hands each
 * presenter the view and a fresh PresenterContext, so it must come before bindAll. unbindAll
 * detaches observers, then calls unbind, and keeps the presenters so bindAll can bind them again.
 */
package com.caldazo.walkr.presenter

import android.util.SparseArray
import android.view.View
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.launch
import app.model.Model

/**
 * 管理绑定到同一视图上的 Presenter
 */
class PresenterHost(val view: View) {
    val presenters = SparseArray<PresenterList>()

    fun bindPresenter(presenter: Presenter) {
        presenter.view = view
        presenter.pContext = PresenterContext(view, 1)
        // The key is fixed at 0, so all presenters share one PresenterList and bind in the order
        // they were added.
        val id = 0
        val list = presenters[id]
        if (list == null) {
            presenters.put(id, PresenterList(presenter))
        } else {
            list.presenters.add(presenter)
        }
    }

    fun add(presenter: Presenter) = bindPresenter(presenter)

    fun bindAll(model: Model?) {
        for (i in 0 until presenters.size()) {
            val list = presenters.valueAt(i)
            for (presenter in list.presenters) {
                presenter.bind(model)
                // A null owner fails the is check, so suspendBind is skipped without a lifecycle
                // owner; when launched, it runs after bind returns.
                if (presenter.pContext.lifecycleOwnerOrNull() is LifecycleOwner) {
                    presenter.pContext.getScope().launch {
                        presenter.suspendBind()
                    }
                }
            }
        }
    }

    fun unbindAll() {
        for (i in 0 until presenters.size()) {
            val list = presenters.valueAt(i)
            for (presenter in list.presenters) {
                presenter.disposables.forEach {
                    it.removeAllObservers()
                }
                presenter.disposables.clear()
                presenter.unbind()
            }
        }
    }
}
