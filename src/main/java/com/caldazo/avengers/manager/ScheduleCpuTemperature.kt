package com.caldazo.avengers.manager

import kotlin.math.roundToInt

internal suspend fun scheduleCpuTemperature(): Int {
    var temperature = DeviceManager.fetchTemperature()
    // -1000 means no CPU reading; a value is then derived from battery level and temperature.
    if (temperature == -1000) {
        temperature = (DeviceManager.batteryInfo().level()
                + DeviceManager.fetchBatteryTemp() * 10f / 100f).roundToInt()
    }
    DeviceManager.updateProgress(DeviceManager.temperatureTarget(), temperature)
    return temperature
}
