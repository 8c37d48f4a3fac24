/*
 * Returns the latest recorded CPU usage, or 50 when no samples exist.
 */
package com.caldazo.avengers.manager

suspend fun loadCpuUsage(): Int {
    return if (AppManager.cpuUsages.isEmpty()) {
        50
    } else AppManager.cpuUsages.last()
}
