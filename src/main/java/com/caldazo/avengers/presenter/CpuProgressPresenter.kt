/*
 * Shows one progress row per CPU core and an overall average bar, refreshed on each frequency
 * change. On a single-core device, bind hides the whole section and registers nothing. Otherwise
 * it clears old rows, builds one row per core split across two column layouts, and registers a
 * listener. The listener updates each row's bar, frequency text and percent, then recomputes the
 * average over getCoreCount cores. unbind removes the listener.
 */
package com.caldazo.avengers.presenter

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.model.ListItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.theme.ThemeProgressbar
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.util.ViewUtils
import kotlinx.coroutines.launch

class CpuProgressPresenter : BasePresenter() {

    /**
     * The three lists run in parallel and are indexed by core. createCoreView appends to all three
     * together, so entry i always belongs to core i.
     */
    private val progressBars = mutableListOf<ThemeProgressbar>()
    private val valueViews = mutableListOf<TextView>()
    private val freqViews = mutableListOf<TextView>()
    /**
     * These are only assigned when the core count is above 1, which is also the only case that
     * registers the listener that reads them.
     */
    private lateinit var cpuProgress: ThemeProgressbar
    private lateinit var cpuPercent: TextView

    private val cpuInfoListener = object : CpuInfoManager.CpuInfoListener {
        override fun onFreqChanged(freqCurs: List<Int>) {
            scope.coroutineScope().launch {
                for (i in freqCurs.indices) {
                    // Cores that have no row are skipped, for example when freqCurs holds more
                    // entries than the rows built.
                    if (i >= progressBars.size) continue
                    // This is the core's percent of its own maximum, capped at 100. For example,
                    // 1800 of 2400 gives 75.
                    val percent = ((freqCurs[i] * 100) / CpuInfoManager.getMaxFreq(i).toInt()).coerceAtMost(100).toLong()
                    progressBars[i].updateProgress(percent, true)
                    freqViews[i].text = FormatHelper.formatFreq(freqCurs[i].toLong())
                    valueViews[i].text = percent.toString()
                }

                // The average loops over getCoreCount, not over freqCurs, and applies the same
                // truncation and 100 cap as each row.
                var cpuTotalPercent = 0
                val count = CpuInfoManager.getCoreCount()
                for (i in 0 until count) {
                    val value = (freqCurs[i] * 100) / CpuInfoManager.getMaxFreq(i).toInt()
                    cpuTotalPercent += value
                }
                val value = (cpuTotalPercent / count).coerceAtMost(100)
                cpuPercent.text = value.toString()
                cpuProgress.updateProgress(value.toLong(), true)
            }
        }

        override fun onCoreCountChanged(count: Int) {}
    }

    @SuppressLint("SetTextI18n")
    private fun createCoreView(index: Int): View {
        val container = ViewUtils.inflate(rootView.context, R.layout.s)
        val progress = container.findViewById<ThemeProgressbar>(R.id.x1)
        val coreLabel = container.findViewById<ThemeTextView>(R.id.C0)
        val coreFreq = container.findViewById<ThemeTextView>(R.id.z0)
        val coreValue = container.findViewById<ThemeTextView>(R.id.D0)
        progress.backgroundColorMode = 3
        progress.setProgress(0.toLong())
        // Labels are 1-based, so index 0 shows "cpu1".
        coreLabel.text = "cpu" + (index + 1)
        coreFreq.text = FormatHelper.formatFreq(0.toLong())
        coreValue.text = "0"
        progressBars.add(progress)
        valueViews.add(coreValue)
        freqViews.add(coreFreq)
        return container
    }

    override fun bind(data: ListItem?) {
        val cpuCoreCount = CpuInfoManager.getCoreCount()
        // With one core the section is hidden and no listener is registered.
        if (cpuCoreCount == 1) {
            viewFinder.find(R.id.C).hide()
            return
        }

        cpuProgress = rootView.findViewById(R.id.F0)
        cpuPercent = rootView.findViewById(R.id.D0)
        cpuProgress.backgroundColorMode = 3
        CpuInfoManager.registerListener(cpuInfoListener)

        // The lists and both layouts are cleared together on each bind, so rebinding neither
        // accumulates stale rows nor misaligns indexes.
        progressBars.clear()
        valueViews.clear()
        freqViews.clear()

        val ll1 = viewFinder.find(R.id.n1).getView() as LinearLayout
        ll1.removeAllViews()
        val ll2 = viewFinder.find(R.id.L1).getView() as LinearLayout
        ll2.removeAllViews()
        viewFinder.find(R.id.N0).getView().visibility = View.VISIBLE
        ll2.visibility = View.VISIBLE

        // Cores are laid out in two columns: even indices left, odd indices right
        var i = 0
        // With an odd count, the last core has no partner. For example, with 5 cores the left
        // column gets 0, 2, 4 and the right gets 1, 3.
        while (i < CpuInfoManager.getCoreCount()) {
            ll1.addView(createCoreView(i))
            if (i + 1 < CpuInfoManager.getCoreCount()) {
                ll2.addView(createCoreView(i + 1))
            }
            i += 2
        }
    }

    /**
     * The listener is removed here, so callbacks stop once the view is unbound.
     */
    override fun unbind() {
        CpuInfoManager.unregisterListener(cpuInfoListener)
    }
}
