package com.caldazo.avengers.manager

/** Whether a charger is plugged in, from AppManager's battery reading. */
object ChargingManager {

    @JvmStatic
    fun getInstance(): ChargingManager = this

    fun isCharging(): Boolean {
        AppManager.refreshBattery()
        return AppManager.battery.plugged != 0
    }
}
