/*
 * Polls every two seconds while AppManager reports it is running. Each pass refreshes CPU load,
 * the process list and memory figures, then pushes progress values. It then notifies update,
 * frequency and status listeners in that order, and stores the load last.
 */
package com.caldazo.avengers.manager

import kotlinx.coroutines.delay

internal suspend fun schedule() {
    while (AppManager.isRunning()) {
        val cpuLoad = AppManager.fetchCpuLoad()
        val drawable = AppManager.fetchProcessList()
        AppManager.applyProcessList(drawable)
        val memTotal = AppManager.fetchMemTotal()
        AppManager.setMemTotal(memTotal)
        val memAvail = AppManager.fetchMemAvail()
        AppManager.setMemAvail(memAvail)
        AppManager.updateProgress(
            AppManager.progressTarget(),
            (100L * (AppManager.totalMem() - AppManager.availMem()) / AppManager.totalMem()).toInt()
        )
        val size = AppManager.processValues().size
        for (i in 0 until size) {
            AppManager.updateProgress(
                AppManager.processTargets()[i],
                AppManager.processValues()[i]
            )
        }
        // Each listener set is copied before iterating, so a callback can add or remove listeners
        // without disturbing the loop.
        AppManager.updateListeners().toList().forEach { it.update(cpuLoad) }

        // Frequencies and battery temperature are fetched again for every frequency listener.
        AppManager.frequencyListeners().toList().forEach {
            val values = AppManager.processValues()
            val currentFrequencies = AppManager.fetchCurrentFrequencies()
            val freq = AppManager.fetchCpuFrequencies()
            val batteryTemp = AppManager.fetchBatteryTemp()
            it.onFrequencyUpdate(values, currentFrequencies, freq, batteryTemp)
        }
        AppManager.statusListeners().toList().forEach {
            val availMem = AppManager.availMem()
            val totalMem = AppManager.totalMem()
            val sc = AppManager.statusValue()
            val bs2 = AppManager.statusExtra()

            it.onStatusUpdate(availMem, totalMem, sc, bs2)
        }
        AppManager.setLoadValue(cpuLoad)
        delay(2000L)
    }
}
