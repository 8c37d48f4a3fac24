/*
 * Shows memory usage as a percentage label and as a curve of used memory. A coroutine started in
 * onBind reads total and available memory, sets the label and seeds the curve from the
 * available-memory history. The registered listener then adds one point per update until onUnbind
 * removes it.
 */
package com.caldazo.avengers.presenter

import android.widget.TextView
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.walkr.math.MathCurveView
import kotlinx.coroutines.launch
import java.math.BigDecimal
import res.R
import x1.ListItem
import y1.BasePresenter

class MemBoostCurvePresenter : BasePresenter() {

    /**
     * Stays 0 until the coroutine in onBind loads it, and the listener treats 0 as not yet loaded.
     */
    private var totalMem: Long = 0
    private lateinit var curveView: MathCurveView
    private lateinit var usagePercent: TextView

    override fun onBind(model: ListItem) {
        curveView = itemView.findViewById(R.id.mem_curve)
        usagePercent = itemView.findViewById(R.id.mem_usage_percent)
        curveView.setShowAxis(false)
        curveView.setTopRound(false)
        curveView.setBottomRound(true)
        curveView.setShowSecondary(false)

        env.getScope().launch {
            totalMem = MemInfoManager.getTotalMemory()
            val availMem = MemInfoManager.getAvailableMemory()
            val usedMem = totalMem - availMem
            // Truncated used share: a total of 8000 with 2000 available gives 6000 used, and
            // 6000/8000*100 = 75.
            val percent = (usedMem.toFloat() / totalMem.toFloat() * 100).toInt()
            usagePercent.text = percent.toString()

            curveView.setMaxCounts(40)
            // The ceiling is the total memory, so the curve plots raw used amounts rather than
            // percentages.
            curveView.setMaxPoint(BigDecimal.valueOf(totalMem))
            val memList = MemInfoManager.getAvailMemHistory()
            if (memList.isEmpty()) {
                curveView.addPoint(BigDecimal(usedMem))
            } else {
                val memPoints = ArrayList<BigDecimal>()
                // History entries are available amounts, so each becomes total minus available.
                for (availBoost in memList) {
                    val availBoostMem = availBoost.toLong()
                    val usedBoostMem = totalMem - availBoostMem
                    memPoints.add(BigDecimal(usedBoostMem))
                }
                curveView.setPrimaryPoints(memPoints)
            }
        }
        MemInfoManager.registerListener(memListener)
    }

    override fun onUnbind() {
        MemInfoManager.unregisterListener(memListener)
    }

    private val memListener = object : MemInfoManager.MemInfoListener {
        override fun onMemoryUpdated(availMem: Long) {
            // Updates that arrive before totalMem is loaded are dropped, so no percentage is
            // computed against a zero total.
            if (totalMem == 0L) return
            val usedMem = totalMem - availMem
            val percent = (usedMem.toFloat() / totalMem.toFloat() * 100).toInt()
            usagePercent.text = percent.toString()
            curveView.addPoint(BigDecimal(usedMem))
        }
    }
}
