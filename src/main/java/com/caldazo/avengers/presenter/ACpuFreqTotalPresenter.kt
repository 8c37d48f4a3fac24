/*
 * Binds the aggregate item, drawing a 40-point chart on a fixed 0–100 scale. A coroutine on
 * App.scope reads every stored frequency record on the IO dispatcher, from the last index down to
 * the first. For each record it plots the average of all cores' frequencies, each taken as a
 * percentage of that core's maximum.
 */
package com.caldazo.avengers.presenter

import com.caldazo.avengers.App
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.DBManager
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.math.MathCurveView
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.presenter.ItemModel
import java.math.BigDecimal
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ACpuFreqTotalPresenter : BasePresenter() {

    override fun bind(model: ItemModel?) {
        val mathChartView = itemView.findViewById<MathCurveView>(R.id.math_curve)
        mathChartView.setMaxCounts(40)
        mathChartView.setMaxPoint(BigDecimal.valueOf(100))
        mathChartView.setShowAxis(false)
        mathChartView.setTopRound(true)
        mathChartView.setBottomRound(true)
        mathChartView.setShowSecondary(false)

        // This launch is not stored, so a rebind does not cancel an earlier load.
        App.scope.launch {
            itemView.findViewById<MathCurveView>(R.id.math_curve).setPrimaryPoints(getPoints())
        }
    }

    private suspend fun getPoints(): List<BigDecimal> = withContext(Dispatchers.IO) {
        val cpuCount = CpuInfoManager.getCpuCount()
        val freqDataArray = DBManager.getDao().getAll()
        val points = mutableListOf<BigDecimal>()

        var freqDataIndex = freqDataArray.size - 1
        while (freqDataIndex >= 0) {
            val freqData = freqDataArray[freqDataIndex]

            // average of each core's frequency as a percentage of its maximum
            var freqAvgPercent = 0
            for (cpu in 0 until cpuCount) {
                // This uses integer arithmetic, so each percentage truncates; for example, 1200 of
                // a 2400 maximum gives 50.
                val freqPercent = freqData.freqs[cpu] * 100 / CpuInfoManager.getMaxFreq(cpu)
                freqAvgPercent += freqPercent
            }
            // The average also truncates, so 50 and 75 across two cores give 62.
            freqAvgPercent /= cpuCount
            // The value is capped at 100 to stay within the chart's maximum point set in bind.
            points.add(BigDecimal.valueOf(min(freqAvgPercent, 100).toLong()))
            freqDataIndex--
        }
        points
    }
}
