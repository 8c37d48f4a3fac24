package com.caldazo.avengers.manager

suspend fun loadCpuTemperature(): Int {
    // The newest sample is last; with none, fall back to cpuInfo.temperature.
    if (DeviceManager.cpuTemps.isEmpty()) return DeviceManager.cpuInfo.temperature
    val temps = DeviceManager.cpuTemps
    val size = temps.size

    return temps[size - 1]
}
