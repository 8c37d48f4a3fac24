/*
 * Returns the newest recorded temperature, or AppManager.cpuInfo.temperature when none exist.
 */
package com.caldazo.avengers.manager

suspend fun loadCpuTemperature(): Int {
    if (AppManager.cpuTemps.isEmpty()) return AppManager.cpuInfo.temperature
    val temps = AppManager.cpuTemps
    val size = temps.size

    return temps[size - 1]
}
