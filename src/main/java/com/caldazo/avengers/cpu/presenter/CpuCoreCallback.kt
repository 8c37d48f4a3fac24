/*
 * Turns each round's readings into view updates for one owner. The owner is cast to the class its
 * mode names, so a mismatched pair throws on the first round. values holds per-core percentages
 * and cur holds per-core frequencies, both read by index with 0 for a missing core. max and
 * batteryTemp are not read, and an unknown mode does nothing.
 */
package com.caldazo.avengers.cpu.presenter

import android.widget.TextView
import com.caldazo.avengers.floating.window.FloatingCpuCurve
import com.caldazo.avengers.floating.window.FloatingCpuProgress
import com.caldazo.avengers.floating.window.FloatingCpuUsage
import com.caldazo.avengers.floating.window.FloatingMonitorWindow
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.theme.ThemeProgressbar
import java.math.BigDecimal

/**
 * The CPU listener that AppManager calls every round, on the main thread. The mode picks the
 * owner it draws into: 2 FloatingMonitorWindow (CpuPresenter), 3 CpuFreqPresenter rows,
 * 4 FloatingCpuCurve, 5 FloatingCpuProgress, 6 FloatingCpuUsage.
 */
class CpuCoreCallback(val owner: Any, val mode: Int) : AppManager.FrequencyListener {

    override fun onFrequencyUpdate(values: List<Int>, cur: List<Long>, max: List<Long>, batteryTemp: Int) {
        // Whole-CPU load of this round, 0..100.
        val load = AppManager.frequencyTarget().value.coerceIn(0, 100)
        when (mode) {
            2 -> (owner as FloatingMonitorWindow).cpuUsageView.text = "$load%"
            3 -> {
                val presenter = owner as CpuFreqPresenter
                @Suppress("UNCHECKED_CAST")
                val bars = presenter.progressBars as ArrayList<ThemeProgressbar>
                @Suppress("UNCHECKED_CAST")
                val usages = presenter.valueViews as ArrayList<TextView>
                @Suppress("UNCHECKED_CAST")
                val freqs = presenter.freqViews as ArrayList<TextView>
                // The bar list sets how many rows are drawn. Missing usage or frequency views are
                // skipped, and missing readings show 0.
                for (i in bars.indices) {
                    val percent = values.getOrElse(i) { 0 }
                    bars[i].setProgress(percent.toLong())
                    usages.getOrNull(i)?.text = "$percent"
                    // Integer division by 1000 drops the remainder; for example, 1804800 shows as
                    // 1804 MHz.
                    freqs.getOrNull(i)?.text = "${cur.getOrElse(i) { 0L } / 1000} MHz"
                }
            }
            // Each curve takes one point per round, so all cores' curves move forward together.
            4 -> (owner as FloatingCpuCurve).curveViews.forEachIndexed { i, curve ->
                curve.addPrimaryPoint(BigDecimal(values.getOrElse(i) { 0 }))
            }
            5 -> {
                val window = owner as FloatingCpuProgress
                for (i in window.progressBars.indices) {
                    val percent = values.getOrElse(i) { 0 }
                    window.progressBars[i].setProgress(percent.toLong())
                    window.textViews.getOrNull(i)?.text = percent.toString()
                }
            }
            6 -> {
                val window = owner as FloatingCpuUsage
                // Unlike modes 3 to 5, this window shows the whole-CPU load rather than per-core
                // values.
                window.contentView.text = "$load%"
                window.curveView.addPrimaryPoint(BigDecimal(load))
            }
        }
    }
}
