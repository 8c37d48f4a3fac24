/*
 * Passes each state to observer, starting with the current one, until cancelled.
 */
package com.caldazo.walkr.base

import kotlinx.coroutines.flow.StateFlow

internal suspend fun collectStartedFlow(event: StateFlow<Any?>, observer: (Any?) -> Unit) {
    event.collect {
        observer(it)
    }
}
