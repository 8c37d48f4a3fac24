package com.caldazo.avengers.manager

suspend fun loadCpuFrequencyMin(): ArrayList<Long> {
    // Cached after the first load; if cpuCount() is 0 the list stays empty and is rebuilt each
    // call.
    if (DeviceManager.cpuMinFreqs.isNotEmpty()) {
        return DeviceManager.cpuMinFreqs
    }
    val minFreqs = ArrayList<Long>()
    for (i in 0 until DeviceManager.cpuCount()) {
        // An unreadable file adds 0 for that core.
        minFreqs.add(readFrequency("/sys/devices/system/cpu/cpu$i/cpufreq/cpuinfo_min_freq"))
    }
    DeviceManager.cpuMinFreqs = minFreqs
    return DeviceManager.cpuMinFreqs
}
