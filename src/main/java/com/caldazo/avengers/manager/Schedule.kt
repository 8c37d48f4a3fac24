package com.caldazo.avengers.manager

import kotlinx.coroutines.delay

/**
 * Refreshes CPU, memory and process readings every 2 seconds until DeviceManager stops running.
 */
internal suspend fun schedule() {
    while (DeviceManager.isRunning()) {
        val cpuLoad = DeviceManager.fetchCpuLoad()
        val drawable = DeviceManager.fetchProcessList()
        DeviceManager.applyProcessList(drawable)
        val memTotal = DeviceManager.fetchMemTotal()
        DeviceManager.setMemTotal(memTotal)
        val memAvail = DeviceManager.fetchMemAvail()
        DeviceManager.setMemAvail(memAvail)
        // Memory usage as a percentage; e.g. 8000 total and 2000 available gives 75.
        DeviceManager.updateProgress(
            DeviceManager.progressTarget(),
            (100L * (DeviceManager.totalMem() - DeviceManager.availMem()) / DeviceManager.totalMem()).toInt()
        )
        val size = DeviceManager.processValues().size
        for (i in 0 until size) {
            DeviceManager.updateProgress(
                DeviceManager.processTargets()[i],
                DeviceManager.processValues()[i]
            )
        }
        // Listeners are iterated over a copy so one can unregister during its callback.
        DeviceManager.updateListeners().toList().forEach { it.update(cpuLoad) }

        DeviceManager.frequencyListeners().toList().forEach {
            val values = DeviceManager.processValues()
            val currentFrequencies = DeviceManager.fetchCurrentFrequencies()
            val freq = DeviceManager.fetchCpuFrequencies()
            val batteryTemp = DeviceManager.fetchBatteryTemp()
            it.onFrequencyUpdate(values, currentFrequencies, freq, batteryTemp)
        }
        DeviceManager.statusListeners().toList().forEach {
            val availMem = DeviceManager.availMem()
            val totalMem = DeviceManager.totalMem()
            val sc = DeviceManager.statusValue()
            val bs2 = DeviceManager.statusExtra()

            it.onStatusUpdate(availMem, totalMem, sc, bs2)
        }
        // Stored after notifying listeners, which receive this round's load as an argument.
        DeviceManager.setLoadValue(cpuLoad)
        delay(2000L)
    }
}
