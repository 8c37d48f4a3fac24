package com.caldazo.avengers.manager

suspend fun loadMemInfo(): String {
    // Blank contents are not kept, so a failed read is retried.
    if (DeviceManager.memInfo.isBlank()) {
        DeviceManager.memInfo = readFile("/proc/meminfo")
    }
    return DeviceManager.memInfo
}
