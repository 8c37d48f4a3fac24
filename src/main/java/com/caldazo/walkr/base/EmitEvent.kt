/*
 * Sends value to the shared flow and may suspend until collectors accept it.
 */
package com.caldazo.walkr.base

import kotlinx.coroutines.flow.MutableSharedFlow

internal suspend fun emitEvent(event: MutableSharedFlow<Any?>, value: Any) {
    event.emit(value)
}
