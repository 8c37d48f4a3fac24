/*
 * Reads /proc/meminfo on first use and caches its text in AppManager.
 */
package com.caldazo.avengers.manager

suspend fun loadMemInfo(): String {
    if (AppManager.memInfo.isBlank()) {
        AppManager.memInfo = readFile("/proc/meminfo")
    }
    return AppManager.memInfo
}
