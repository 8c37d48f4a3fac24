package com.caldazo.avengers.manager

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.cpuFrequencyCur(): List<Long> {
    // Once a list is stored, later calls return it without rereading sysfs.
    if (DeviceManager.getCurFrequencies().isNotEmpty()) return DeviceManager.getCurFrequencies()

    val curFrequency = ArrayList<Long>()
    val coreCount = DeviceManager.cpuCoreCount()
    for (i in 0 until coreCount) {
        // Entry i holds the current frequency of core i.
        val freq = DeviceManager.readFrequency("/sys/devices/system/cpu/cpu$i/cpufreq/scaling_cur_freq")
        curFrequency.add(freq)
    }
    DeviceManager.setCurFrequencies(curFrequency)
    return DeviceManager.getCurFrequencies()
}
