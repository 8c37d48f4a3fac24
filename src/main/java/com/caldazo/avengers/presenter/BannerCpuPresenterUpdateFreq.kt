/*
 * Turns current per-core frequencies into one usage percentage. It appends that value to the
 * rolling usage curve and drops the oldest sample, so the list length stays the same.
 */
package com.caldazo.avengers.presenter

import com.caldazo.boat.manager.CpuInfoManager

internal suspend fun BannerCpuPresenter.updateFreq(freqCurs: List<Int>) {
    val coreCount = CpuInfoManager.coreCount()
    var rateTotal = 0
    for (i in 0 until coreCount) {
        // Each core gives its frequency as a whole percent of its maximum, so 1200 of 2400 gives
        // 50. freqCurs needs at least coreCount entries.
        val min = (freqCurs[i] * 100) / CpuInfoManager.loadMaxFreq(i).toInt()
        rateTotal += min
    }
    val rate = rateTotal / coreCount
    val finalRate = rate.coerceAtMost(100)
    usagePoints.removeFirst()
    usagePoints.add(finalRate)
    usageCurveView.setPoints(usagePoints)
    usagePercentView.text = "$finalRate"
    usageProgressView.updateProgress(finalRate.toLong(), true)
}
