/*
 * Builds a floating window with one progress bar and number per CPU core, split over two rows.
 * createView picks the corner radii and item layouts from the size preference for this window's
 * key. It fills both rows, applies the colours and registers presenter as a CPU listener, and
 * release removes it again. progressBars and textViews are filled in step, so the same index in
 * each belongs to the same item, in core order.
 */
package com.caldazo.avengers.floating.window

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.avengers.cpu.presenter.CpuCoreCallback
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.theme.ThemeProgressbar
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import app.floating.FloatingStyler
import app.adapter.Prefs
import util.ViewUtil
import kotlin.random.Random

class FloatingCpuProgress : FloatingView2 {

    val progressBars = ArrayList<ThemeProgressbar>()
    val textViews = ArrayList<TextView>()
    val presenter = CpuCoreCallback(this, 5)

    override fun getName(): String = "key_floating_cpu_progress"

    override fun createView(context: Context): View {
        // Both lists are emptied before rebuilding, so indices restart at 0 and stay aligned with
        // the new items.
        progressBars.clear()
        textViews.clear()
        val contentView = LayoutInflater.from(context).inflate(R.layout.floating_content_cpu_progress, null)

        val progbarContainer = contentView.findViewById<ThemeRectRelativeLayout>(R.id.floating_widget_bg)
        val viewContainer = contentView.findViewById<ThemeRectRelativeLayout>(R.id.floating_cpu_main)
        // For every size the outer radius is 4 dp above the inner one. x_large and xx_large share
        // 18/14, and an unrecognised size uses the else values.
        when (Prefs.getSize("key_floating_cpu_progress")) {
            "floating_size_small" -> {
                ViewUtil.setRadiusDp(1, 14, progbarContainer)
                ViewUtil.setRadiusDp(1, 10, viewContainer)
            }
            "floating_size_large" -> {
                ViewUtil.setRadiusDp(1, 16, progbarContainer)
                ViewUtil.setRadiusDp(1, 12, viewContainer)
            }
            "floating_size_x_large" -> {
                ViewUtil.setRadiusDp(1, 18, progbarContainer)
                ViewUtil.setRadiusDp(1, 14, viewContainer)
            }
            "floating_size_xx_large" -> {
                ViewUtil.setRadiusDp(1, 18, progbarContainer)
                ViewUtil.setRadiusDp(1, 14, viewContainer)
            }
            else -> {
                ViewUtil.setRadiusDp(1, 16, progbarContainer)
                ViewUtil.setRadiusDp(1, 12, viewContainer)
            }
        }

        val rowContainer1 = contentView.findViewById<LinearLayout>(R.id.cpu_big_line_container)
        val rowContainer2 = contentView.findViewById<LinearLayout>(R.id.cpu_small_line_container)

        // each pass adds one item to each row, so two cores per pass
        var i = 0
        // For 3 cores the passes run at i = 0 and 2, so row 1 gets cores 0 and 2 and row 2 gets
        // only core 1.
        while (i < AppManager.getCoreCount()) {
            val item1 = createProgressItem(contentView)
            rowContainer1.addView(item1)

            // An odd core count leaves the last second-row item out.
            if (i + 1 < AppManager.getCoreCount()) {
                val item2 = createProgressItem(contentView)
                rowContainer2.addView(item2)
            }
            i += 2
        }

        FloatingStyler.applyCpuProgressColors(contentView)
        // The listener goes in only after both lists are full. Each createView should be matched
        // by one release.
        AppManager.addCpuListener(presenter)

        return contentView
    }

    override fun release() {
        AppManager.removeCpuListener(presenter)
    }
    /**
     * Inflates the item layout for the size preference and records its bar and its text at the
     * same index in both lists. Both are seeded with the same whole number.
     */
    fun createProgressItem(parentView: View): View {
        val item = when (Prefs.getSize("key_floating_cpu_progress")) {
            "floating_size_small" -> LayoutInflater.from(parentView.context).inflate(R.layout.floating_item_cpu_progress_small, null)
            "floating_size_large" -> LayoutInflater.from(parentView.context).inflate(R.layout.floating_item_cpu_progress_large, null)
            "floating_size_x_large" -> LayoutInflater.from(parentView.context).inflate(R.layout.floating_item_cpu_progress_x_large, null)
            "floating_size_xx_large" -> LayoutInflater.from(parentView.context).inflate(R.layout.floating_item_cpu_progress_xx_large, null)
            else -> LayoutInflater.from(parentView.context).inflate(R.layout.floating_item_cpu_progress, null)
        }
        val progBar = item.findViewById<ThemeProgressbar>(R.id.progress_bar)
        val freqText = item.findViewById<ThemeTextView>(R.id.line_text)
        // placeholder value until the first real reading arrives
        val randomValue = Random.nextFloat() * 80 + 20
        // nextFloat is in [0, 1), so the value lies in [20, 100) and toLong truncates it to
        // 20..99. For example, 0.5 gives 60.0 and both the bar and the text show 60.
        val randomLong = randomValue.toLong()
        progressBars.add(progBar)
        textViews.add(freqText)
        progBar.setProgress(randomLong)
        freqText.text = randomLong.toString()
        return item
    }
}
