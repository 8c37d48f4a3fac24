/*
 * Gets a temperature, falls back to a battery-derived figure when needed, and pushes it as
 * temperature progress.
 */
package com.caldazo.avengers.manager

import kotlin.math.roundToInt

internal suspend fun scheduleCpuTemperature(): Int {
    var temperature = AppManager.fetchTemperature()
    // The fallback is battery level plus a tenth of battery temperature, so level 50 with 300
    // gives 80.
    if (temperature == -1000) {
        temperature = (AppManager.batteryInfo().level
                + AppManager.fetchBatteryTemp() * 10f / 100f).roundToInt()
    }
    AppManager.updateProgress(AppManager.temperatureTarget(), temperature)
    return temperature
}
