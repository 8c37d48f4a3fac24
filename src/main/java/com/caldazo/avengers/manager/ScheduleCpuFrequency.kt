/*
 * Reads each core's current frequency and returns the readings. Frequency progress is set to their
 * sum as a percent of the summed fetchCpuFrequencies values, so 3000 of 6000 gives 50.
 */
package com.caldazo.avengers.manager

internal suspend fun scheduleCpuFrequency(): ArrayList<Long> {
    val result = ArrayList<Long>()
    var total = 0L
    var max = 0L
    for (i in 0 until AppManager.cpuCount()) {
        val frequency = AppManager.readFrequency("/sys/devices/system/cpu/cpu$i/cpufreq/scaling_cur_freq")
        result.add(frequency)
        total += frequency
    }
    for (e in AppManager.fetchCpuFrequencies()) {
        max += e
    }
    AppManager.updateProgress(
        AppManager.frequencyTarget(),
        ((total.toDouble()) / max * 100).toInt()
    )
    return result
}
