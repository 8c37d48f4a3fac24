package com.caldazo.avengers.floating.window

import settings.FloatingWindowRefresher
import com.caldazo.avengers.manager.Battery
import com.caldazo.avengers.manager.ResultCallback

// Battery listener shared by several owners; callIndex selects how the owner is updated
class BatteryCallback(
    val root: Any,
    val callIndex: Int
) : ResultCallback {
    /**
     * callIndex sets the required type of root: 0 for FloatingBatteryLevel, 1 for BatteryViews,
     * any other value for FloatingWindowRefresher. A mismatched root throws ClassCastException.
     */
    override fun onResult(battery: Battery) {
        when (callIndex) {
            0 -> (root as FloatingBatteryLevel).updateLevel(battery.level)
            1 -> (root as BatteryViews).textBat.setText(battery.level.toString())
            else -> (root as FloatingWindowRefresher).refresh()
        }
    }
}
