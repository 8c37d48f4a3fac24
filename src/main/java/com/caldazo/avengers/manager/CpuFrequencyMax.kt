/*
 * Reads each core's maximum frequency from cpuinfo_max_freq in sysfs, indexed by core, and stores
 * the list in AppManager; while that list is non-empty, later calls return it without rereading.
 */
package com.caldazo.avengers.manager

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.cpuFrequencyMax(): ArrayList<Long> {
    if (AppManager.getMaxFrequencies().isNotEmpty()) return AppManager.getMaxFrequencies()

    val maxFrequency = ArrayList<Long>()
    val coreCount = AppManager.cpuCoreCount()
    for (i in 0 until coreCount) {
        val freq = AppManager.readFrequency("/sys/devices/system/cpu/cpu$i/cpufreq/cpuinfo_max_freq")
        maxFrequency.add(freq)
    }
    AppManager.setMaxFrequencies(maxFrequency)
    return AppManager.getMaxFrequencies()
}
