package com.caldazo.walkr.presenter

import alert.AlertListener
import android.view.View
import androidx.core.view.q
import androidx.lifecycle.D_2
import androidx.lifecycle.E_2
import kotlinx.coroutines.G
import kotlinx.coroutines.flow.N0_2
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model.Model
import app.util.AppListObserver
import app.util.ObserverRegistry

abstract class Presenter {
    lateinit var view: View
    lateinit var pContext: q
    val disposables = ArrayList<ObserverRegistry>()

    /**
     * bind view
     */
    abstract fun bind(model: Model?)

    /**
     * unbind view
     */
    open fun unbind() {}

    /**
     * The registry goes into disposables, so Presenters.unbindAll can detach this observer.
     */
    fun observeLiveData(liveData: D_2, action: E_2?) {
        val activity = pContext.a()
        val observer = ObserverRegistry().also {
            disposables.add(it) }
        val alert = AlertListener(action, 8)
        val dispatch = AppListObserver(alert, 0)
        observer.removeAllObservers()
        // add data observer
        liveData.d(activity, dispatch)
        // add to the list
        observer.observers.add(Pair(liveData, dispatch))
    }

    /**
     * Each collected value is passed to action. If action is null, values are still collected but
     * ignored.
     */
    fun observeFlow(event: N0_2<*>, action: ((Any?) -> Unit)?) {
        pContext.e().launch {
            event.collect { action?.invoke(it) }
        }
    }

    open suspend fun suspendBind() {
        withContext(G.b) {}
    }
}
