/*
 * Reads /proc/cpuinfo on first use and caches its text in AppManager.
 */
package com.caldazo.avengers.manager

suspend fun loadCpuProcInfo(): String {
    if (AppManager.cpuProcInfo.isBlank()) {
        AppManager.cpuProcInfo = readFile("/proc/cpuinfo")
    }
    return AppManager.cpuProcInfo
}
