package com.caldazo.avengers.memory.presenter

import com.caldazo.avengers.manager.IntCallback
import com.caldazo.walkr.presenter.Presenter

/**
 * Registered with AppManager.addListener by the memory rows: on each RAM reading, kind 2 redraws
 * a MemoryInfoPresenter and kind 3 a MemoryModePresenter (its percent and curve). Both rows read
 * AppManager's values in bind and ignore the model, so a redraw is a bind without one.
 */
class MemoryListener(private val target: Any, private val kind: Int) : IntCallback {
    override fun onValue(i: Int) {
        when (kind) {
            2 -> (target as MemoryInfoPresenter).bind(null)
            else -> (target as Presenter).bind(null)
        }
    }
}
