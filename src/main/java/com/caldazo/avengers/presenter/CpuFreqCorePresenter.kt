/*
 * Plots one CPU core's frequency as a curve with a current and a maximum label. onBind sets up the
 * views and the core index, sets the curve's margins by the index's parity, configures the curve,
 * and loads the maximum frequency and history in env.scope. cpuInfoListener then appends each new
 * reading for that core until onUnbind removes it.
 */
package com.caldazo.avengers.presenter

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import base.BasePresenter
import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.math.MathCurveView
import kotlinx.coroutines.launch
import model.ListItem
import res.R
import java.math.BigDecimal

@SuppressLint("SetTextI18n")
class CpuFreqCorePresenter : BasePresenter() {
    private val cpuInfoListener = object : CpuInfoManager.CpuInfoListener {
        // Each update reads only the entry at position, adds it as a curve point and sets the
        // current label with a Hz suffix. The list must hold an entry at that index.
        override fun updateFreq(freqCurs: List<Int>) {
            env.scope.launch {
                curveView.addPoint(BigDecimal.valueOf(freqCurs[position].toLong()))
                freqCurrent.text = "${FormatHelper.formatFreq(freqCurs[position])}Hz"
            }
        }

        override fun onTemperatureChanged(temperature: Int) {
        }
    }

    private lateinit var curveView: MathCurveView
    private lateinit var freqCurrent: TextView
    /**
     * Core index; it stays 0 unless the item type is 1004.
     */
    private var position = 0

    override fun onBind(model: ListItem) {
        val curveContainer = rootView.findViewById<View>(R.id.I)
        curveView = rootView.findViewById(R.id.I0)
        freqCurrent = rootView.findViewById(R.id.T0)
        CpuInfoManager.addListener(cpuInfoListener)

        if (model.type == 1004) {
            // The cast throws if arg1 is not an Int.
            position = model.arg1 as Int
            val lp: RelativeLayout.LayoutParams
            // Even indexes get margin c on the left and odd ones get it on the right, e.g. core 3
            // gets only a right margin.
            if (position % 2 == 0) {
                lp = curveContainer.layoutParams as RelativeLayout.LayoutParams
                lp.leftMargin = env.context.resources
                    .getDimensionPixelOffset(R.dimen.c)
                lp.rightMargin = 0
            } else {
                lp = curveContainer.layoutParams as RelativeLayout.LayoutParams
                lp.leftMargin = 0
                lp.rightMargin = env.context.resources
                    .getDimensionPixelOffset(R.dimen.c)
            }
            curveContainer.layoutParams = lp
        }

        curveView.setMaxCounts(39)
        curveView.setShowAxis(false)
        curveView.setTopRound(false)
        curveView.setBottomRound(true)
        curveView.setShowSecondary(false)

        env.scope.launch {
            var freqMax = CpuInfoManager.getMaxFreq(position)
            var freqCur = CpuInfoManager.getCurFreq(position)
            // A current value of -1000 is replaced by half the maximum, e.g. a maximum of 2000000
            // gives 1000000.
            if (freqCur == -1000) freqCur = freqMax / 2
            rootView.findViewById<TextView>(R.id.U0).text = "${FormatHelper.formatFreq(freqMax)}Hz"
            curveView.setMaxPoint(BigDecimal(freqMax))
            val primaryPoints = CpuInfoManager.getFreqHistory(position)
            // An empty history leaves the curve's points as they are. Each history value is
            // narrowed with toInt() before becoming a point.
            if (primaryPoints.isNotEmpty()) {
                curveView.setPrimaryPoints(primaryPoints.map { BigDecimal.valueOf(it.toInt().toLong()) })
            }
            freqCurrent.text = "${FormatHelper.formatFreq(freqCur)}Hz"
        }
    }

    override fun onUnbind() {
        CpuInfoManager.removeListener(cpuInfoListener)
    }
}
