/*
 * Fills the CPU banner from CpuInfoManager history. Up to ten usage samples are copied into
 * usagePoints for the usage curve, and temperature history values become the temperature curve's
 * points, truncated to whole numbers.
 */
package com.caldazo.avengers.presenter

import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.boat.manager.CpuInfoManager
import java.math.BigDecimal

internal suspend fun BannerCpuPresenter.bindCpuData() {
    val usage = CpuInfoManager.loadUsageHistory()
    if (usage.isNotEmpty()) {
        // Only the first ten samples are copied, into slots that must already exist. With a
        // shorter history, the remaining slots keep their previous values.
        for (i in 0 until 10) {
            if (i < usage.size) {
                usagePoints[i] = usage[i]
            }
        }
        usageCurveView.setPoints(usagePoints)
    }

    val freqs = CpuInfoManager.loadTempHistory()
    val points = mutableListOf<BigDecimal>()
    freqs.forEach { freq ->
        points.add(freq.toInt().toBigDecimal())
    }
    tempCurveView.setPrimaryPoints(points)

    temperatureView.text =
        FormatHelper.formatTemperature(CpuInfoManager.loadTemperature().toInt())
}
