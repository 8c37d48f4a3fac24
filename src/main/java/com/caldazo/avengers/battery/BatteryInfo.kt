package com.caldazo.avengers.battery

/**
 * Holder of the battery saver's listener type: rows that show a saver state register with
 * BatterySaveManager.listeners and are refreshed after every change.
 */
object BatteryInfo {
    interface BatteryInfoListener {
        fun refreshSwitch()
    }
}
