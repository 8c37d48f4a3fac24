/*
 * Same as observeStarted for a StateFlow, so each restart delivers the current state first.
 */
package com.caldazo.walkr.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.StateFlow

internal suspend fun BaseFragment.observeStartedFlow(event: StateFlow<Any?>, observer: (Any?) -> Unit) {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectStartedFlow(event, observer)
    }
}
