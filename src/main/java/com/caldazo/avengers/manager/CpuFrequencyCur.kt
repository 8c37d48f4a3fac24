/*
 * Reads each core's current frequency from scaling_cur_freq in sysfs, indexed by core, and stores
 * the list in AppManager; while that list is non-empty, later calls return it without rereading.
 */
package com.caldazo.avengers.manager

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.cpuFrequencyCur(): List<Long> {
    if (AppManager.getCurFrequencies().isNotEmpty()) return AppManager.getCurFrequencies()

    val curFrequency = ArrayList<Long>()
    val coreCount = AppManager.cpuCoreCount()
    for (i in 0 until coreCount) {
        val freq = AppManager.readFrequency("/sys/devices/system/cpu/cpu$i/cpufreq/scaling_cur_freq")
        curFrequency.add(freq)
    }
    AppManager.setCurFrequencies(curFrequency)
    return AppManager.getCurFrequencies()
}
