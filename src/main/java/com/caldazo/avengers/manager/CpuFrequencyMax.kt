package com.caldazo.avengers.manager

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.cpuFrequencyMax(): ArrayList<Long> {
    // Once a list is stored, later calls return it without rereading sysfs.
    if (DeviceManager.getMaxFrequencies().isNotEmpty()) return DeviceManager.getMaxFrequencies()

    val maxFrequency = ArrayList<Long>()
    val coreCount = DeviceManager.cpuCoreCount()
    for (i in 0 until coreCount) {
        // Entry i holds the maximum frequency of core i.
        val freq = DeviceManager.readFrequency("/sys/devices/system/cpu/cpu$i/cpufreq/cpuinfo_max_freq")
        maxFrequency.add(freq)
    }
    DeviceManager.setMaxFrequencies(maxFrequency)
    return DeviceManager.getMaxFrequencies()
}
