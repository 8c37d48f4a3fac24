/*
 * Passes each emitted value to observer and suspends until collection is cancelled.
 */
package com.caldazo.walkr.base

import kotlinx.coroutines.flow.MutableSharedFlow

internal suspend fun <T> collectStarted(event: MutableSharedFlow<T>, observer: (T) -> Unit) {
    event.collect {
        observer(it)
    }
}
