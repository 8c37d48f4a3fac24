/*
 * Reads each core's minimum frequency from sysfs once, caching the list in AppManager.
 */
package com.caldazo.avengers.manager

suspend fun loadCpuFrequencyMin(): ArrayList<Long> {
    // A non-empty cache returns without rereading.
    if (AppManager.cpuMinFreqs.isNotEmpty()) {
        return AppManager.cpuMinFreqs
    }
    val minFreqs = ArrayList<Long>()
    for (i in 0 until AppManager.cpuCount()) {
        minFreqs.add(readFrequency("/sys/devices/system/cpu/cpu$i/cpufreq/cpuinfo_min_freq"))
    }
    AppManager.cpuMinFreqs = minFreqs
    return AppManager.cpuMinFreqs
}
