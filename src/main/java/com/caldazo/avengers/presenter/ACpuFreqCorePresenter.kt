/*
 * Binds one per-core item. It sets the chart container's margin by core index, configures a
 * 39-point MathCurveView, and starts a coroutine on App.scope that loads this core's stored
 * frequency history on the IO dispatcher. The chart is scaled to the core's maximum frequency
 * before the points are drawn. loadJob keeps the running load, so that each rebind cancels it
 * before starting a new one.
 */
package com.caldazo.avengers.presenter

import android.annotation.SuppressLint
import android.widget.RelativeLayout
import com.caldazo.avengers.App
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.DBManager
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.math.MathCurveView
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.presenter.ItemModel
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("SetTextI18n")
class ACpuFreqCorePresenter : BasePresenter() {

    private var loadJob: Job? = null

    override fun bind(model: ItemModel?) {
        // The cast throws when model or arg1 is null, or when arg1 is not an Int.
        val index = model?.arg1 as Int
        val layoutParams: RelativeLayout.LayoutParams
        // Even indexes get the item margin on the right and odd ones on the left. Core 0 and core
        // 1, sitting side by side, are therefore separated by the two margins between them.
        if (index % 2 == 0) {
            layoutParams = itemView.findViewById<ThemeRectRelativeLayout>(R.id.chart_container).layoutParams as RelativeLayout.LayoutParams
            layoutParams.rightMargin = App.context.resources.getDimensionPixelOffset(R.dimen.item_margin)
            layoutParams.leftMargin = 0
        } else {
            layoutParams = itemView.findViewById<ThemeRectRelativeLayout>(R.id.chart_container).layoutParams as RelativeLayout.LayoutParams
            layoutParams.leftMargin = App.context.resources.getDimensionPixelOffset(R.dimen.item_margin)
            layoutParams.rightMargin = 0
        }
        itemView.findViewById<ThemeRectRelativeLayout>(R.id.chart_container).layoutParams = layoutParams

        val mathChartView = itemView.findViewById<MathCurveView>(R.id.math_curve)
        mathChartView.setMaxCounts(39)
        mathChartView.setShowAxis(false)
        mathChartView.setTopRound(true)
        mathChartView.setBottomRound(true)
        mathChartView.setShowSecondary(false)
        // This cancel keeps a slower earlier load from drawing another core's points into this
        // recycled view.
        loadJob?.cancel()
        loadJob = App.scope.launch {
            val points = getPoints(index)
            val maxFreq = CpuInfoManager.getMaxFreq(index)
            itemView.findViewById<MathCurveView>(R.id.math_curve).run {
                setMaxPoint(BigDecimal(maxFreq))
                setPrimaryPoints(points)
            }
        }
    }

    /**
     * Walks the stored records from the last index down to the first, so the points come out in
     * the reverse of getAll's order. A record too short to hold this core contributes 0; for
     * example, a record of 4 frequencies yields 0 for core 6.
     */
    private suspend fun getPoints(cpuNum: Int): List<BigDecimal> = withContext(Dispatchers.IO) {
        val points = mutableListOf<BigDecimal>()
        val freqDataEntities = DBManager.getDao().getAll()
        for (i in freqDataEntities.size - 1 downTo 0) {
            val freqData = freqDataEntities[i]
            var freq = 0
            if (cpuNum < freqData.freqs.size) {
                freq = freqData.freqs[cpuNum]
            }
            points.add(BigDecimal(freq))
        }
        points
    }
}
