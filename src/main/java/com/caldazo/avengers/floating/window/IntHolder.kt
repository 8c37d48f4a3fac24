package com.caldazo.avengers.floating.window

import com.caldazo.avengers.manager.IntCallback

/**
 * RAM usage listener (percent) of a floating window: kind 0 the monitor's RAM text, kind 1 the
 * RAM usage window's text and curve.
 */
class IntHolder(val owner: FloatingView2, val kind: Int) : IntCallback {
    override fun onValue(i: Int) {
        when (kind) {
            0 -> (owner as FloatingMonitorWindow).ramUsageView.text = "$i%"
            else -> {
                val window = owner as FloatingRamUsageWindow
                window.timeView.text = "$i%"
                window.curveView.push(i, i)
            }
        }
    }
}
