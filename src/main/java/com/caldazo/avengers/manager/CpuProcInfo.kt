package com.caldazo.avengers.manager

suspend fun loadCpuProcInfo(): String {
    // A blank result, such as a failed read, is re-read on every call.
    if (DeviceManager.cpuProcInfo.isBlank()) {
        DeviceManager.cpuProcInfo = readFile("/proc/cpuinfo")
    }
    return DeviceManager.cpuProcInfo
}
