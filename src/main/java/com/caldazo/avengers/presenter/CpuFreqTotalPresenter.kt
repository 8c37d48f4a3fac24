/*
 * Plots the average CPU frequency load across all cores as a curve. bind looks up the curve view
 * and registers a listener with CpuInfoManager, then sets up the curve and seeds it from the
 * stored frequency list in a coroutine. Each onFreqChanged callback averages the per-core
 * percentages and appends one point. unbind removes the listener.
 */
package com.caldazo.avengers.presenter

import com.caldazo.avengers.R
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.math.MathCurveView
import com.caldazo.walkr.model.ListItem
import com.caldazo.walkr.presenter.BasePresenter
import java.math.BigDecimal
import kotlinx.coroutines.launch

class CpuFreqTotalPresenter : BasePresenter() {

    private lateinit var curveView: MathCurveView

    private val cpuInfoListener = object : CpuInfoManager.CpuInfoListener {
        override fun onFreqChanged(freqCurs: List<Int>) {
            // Each core's current frequency becomes an integer percent of its own maximum, with
            // truncation. For example, 1200 of 2400 gives 50.
            scope.coroutineScope().launch {
                var total = 0
                val count = CpuInfoManager.getCoreCount()
                for (i in 0 until count) {
                    total += (freqCurs[i] * 100) / CpuInfoManager.getMaxFreq(i).toInt()
                }
                // The value is the average over getCoreCount cores, capped at 100. For example,
                // per-core values 50 and 75 sum to 125, and 125/2 gives 62.
                val value = (total / count).coerceAtMost(100)
                curveView.addPoint(BigDecimal.valueOf(value.toLong()))
            }
        }

        override fun onCoreCountChanged(count: Int) {}
    }

    override fun bind(data: ListItem?) {
        // The view is assigned before the listener is registered, because the callback reads
        // curveView.
        curveView = rootView.findViewById(R.id.I0)
        CpuInfoManager.registerListener(cpuInfoListener)

        curveView.setMaxCounts(40)
        curveView.setMaxPoint(100.toBigDecimal())
        curveView.setShowAxis(false)
        curveView.setTopRound(false)
        curveView.setBottomRound(true)
        curveView.setShowSecondary(false)

        scope.coroutineScope().launch {
            val freqList = CpuInfoManager.getFreqList()
            // When the stored list is empty, the curve is not seeded.
            if (freqList.isNotEmpty()) {
                val list = ArrayList<BigDecimal>()
                for (freq in freqList) {
                    list.add(freq.toInt().toBigDecimal())
                }
                curveView.setPrimaryPoints(list)
            }
        }
    }

    override fun unbind() {
        CpuInfoManager.unregisterListener(cpuInfoListener)
    }
}
