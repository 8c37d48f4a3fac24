/*
 * Gives presenter subclasses the bound view under two names, a coroutine scope taken from
 * pContext, and a view lookup whose results can be hidden.
 */
package com.caldazo.walkr.presenter

import android.view.View
import kotlinx.coroutines.CoroutineScope

/** A mid presenter base: rootView, scope.coroutineScope() and viewFinder over the current Presenter. */
abstract class BasePresenter : Presenter() {
    val rootView: View get() = view
    val itemView: View get() = view

    val scope = Scope()
    val viewFinder = ViewFinder()

    inner class Scope {
        // Asks pContext on every call, so no scope is held here.
        fun coroutineScope(): CoroutineScope = pContext.getScope()
    }

    inner class ViewFinder {
        fun find(id: Int): Found = Found(view.findViewById(id))
    }

    class Found(private val found: View) {
        fun getView(): View = found
        fun hide() {
            // GONE also frees the view's space in the layout.
            found.visibility = View.GONE
        }
    }
}
