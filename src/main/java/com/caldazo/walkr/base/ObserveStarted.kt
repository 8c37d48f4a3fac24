/*
 * Runs observer on the shared flow only while the fragment is STARTED, and restarts collection
 * each time it starts again.
 */
package com.caldazo.walkr.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.MutableSharedFlow

internal suspend fun BaseFragment.observeStarted(event: MutableSharedFlow<Any?>, observer: (Any?) -> Unit) {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectStarted(event, observer)
    }
}
