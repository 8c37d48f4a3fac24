/*
 * Base for view presenters: a host sets view and pContext before bind runs. LiveData observers
 * registered here keep their registries in disposables until the host clears them. Flow collection
 * runs in the context's scope and is not tracked there.
 */
package com.caldazo.walkr.presenter

import alert.AlertListener
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model.Model
import app.util.AppListObserver
import app.util.ObserverRegistry

abstract class Presenter {
    lateinit var view: View
    lateinit var pContext: PresenterContext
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
     * The registry goes into disposables, so PresenterHost.unbindAll can detach this observer.
     */
    fun observeLiveData(liveData: LiveData<*>, action: Observer<*>?) {
        val activity = pContext.lifecycleOwner()
        val observer = ObserverRegistry().also {
            disposables.add(it) }
        val alert = AlertListener(action, 8)
        val dispatch = AppListObserver(alert, 0)
        observer.removeAllObservers()
        // add data observer
        @Suppress("UNCHECKED_CAST")
        val data = liveData as LiveData<Any?>
        // Observing with the context's lifecycle owner lets LiveData drop the observer itself once
        // that owner is destroyed; the recorded pair allows earlier removal.
        data.observe(activity, dispatch)
        // add to the list
        observer.observers.add(Pair(data, dispatch))
    }

    fun observeFlow(event: Flow<*>, action: ((Any?) -> Unit)?) {
        // A null action still collects but drops each value; collection lasts until the scope is
        // cancelled.
        pContext.getScope().launch {
            event.collect { action?.invoke(it) }
        }
    }

    open suspend fun suspendBind() {
        // By default this only switches to the IO dispatcher and back.
        withContext(Dispatchers.IO) {}
    }
}
