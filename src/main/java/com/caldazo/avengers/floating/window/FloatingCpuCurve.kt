/*
 * Builds a floating window with one small white line chart per CPU core, split over two rows.
 * createView reads the size preference for this window's key and uses it to pick the corner radii
 * and the item layout. It then inflates one item per core, applies the colours and registers
 * presenter with AppManager's CPU listeners. release unregisters presenter, so each createView
 * needs a matching release. curveViews keeps every chart in core order.
 */
package com.caldazo.avengers.floating.window

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.caldazo.avengers.R
import com.caldazo.avengers.cpu.presenter.CpuCoreCallback
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.math.MathCurveView
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import app.floating.FloatingStyler
import app.adapter.Prefs
import util.ViewUtil
import java.math.BigDecimal

class FloatingCpuCurve : FloatingView2 {

    /**
     * One chart per created item, in core order. For 5 cores the loop adds core 0 (row 1), core 1
     * (row 2), core 2 (row 1), core 3 (row 2) and core 4 (row 1), so index n is always core n.
     */
    val curveViews = ArrayList<MathCurveView>()
    val presenter = CpuCoreCallback(this, 4)

    override fun getName(): String = "key_floating_cpu_curve"

    override fun createView(context: Context): View {
        // Cleared first so a second createView starts from an empty list instead of keeping charts
        // from a discarded view, which keeps indices matched to cores.
        curveViews.clear()
        val contentView = LayoutInflater.from(context).inflate(R.layout.floating_content_cpu_curve, null)

        val curveContainer = contentView.findViewById<ThemeRectRelativeLayout>(R.id.floating_widget_bg)
        val viewContainer = contentView.findViewById<ThemeRectRelativeLayout>(R.id.floating_cpu_main)
        // At every size the outer container's radius stays 4 dp above the inner one's. An unknown
        // or missing size string falls to else, which matches the default item layout chosen in
        // createCurveItem.
        when (Prefs.getSize("key_floating_cpu_curve")) {
            "floating_size_small" -> {
                ViewUtil.setRadiusDp(1, 18, curveContainer)
                ViewUtil.setRadiusDp(1, 14, viewContainer)
            }
            "floating_size_large" -> {
                ViewUtil.setRadiusDp(1, 22, curveContainer)
                ViewUtil.setRadiusDp(1, 18, viewContainer)
            }
            "floating_size_x_large" -> {
                ViewUtil.setRadiusDp(1, 24, curveContainer)
                ViewUtil.setRadiusDp(1, 20, viewContainer)
            }
            "floating_size_xx_large" -> {
                ViewUtil.setRadiusDp(1, 28, curveContainer)
                ViewUtil.setRadiusDp(1, 24, viewContainer)
            }
            else -> {
                ViewUtil.setRadiusDp(1, 20, curveContainer)
                ViewUtil.setRadiusDp(1, 16, viewContainer)
            }
        }

        val rowContainer1 = contentView.findViewById<LinearLayout>(R.id.cpu_big_line_container)
        val rowContainer2 = contentView.findViewById<LinearLayout>(R.id.cpu_small_line_container)

        // each pass adds one item to each row, so two cores per pass
        var i = 0
        while (i < AppManager.getCoreCount()) {
            val item1 = createCurveItem(contentView)
            rowContainer1.addView(item1)
            // An odd core count leaves the last second-row item out.
            if (i + 1 < AppManager.getCoreCount()) {
                val item2 = createCurveItem(contentView)
                rowContainer2.addView(item2)
            }
            // Stepping by 2 with 5 cores gives passes at i = 0, 2 and 4, so row 1 ends with 3
            // items and row 2 with 2.
            i += 2
        }

        // Runs after the loop, so every item is already inside contentView when it is styled.
        FloatingStyler.applyCpuCurveColors(contentView)
        // Registered last, once curveViews is complete. release must run before the view is
        // dropped, or presenter stays registered with AppManager.
        AppManager.addCpuListener(presenter)

        return contentView
    }
    override fun release() {
        AppManager.removeCpuListener(presenter)
    }

    /**
     * Inflates the item layout for the same size preference and appends its chart to curveViews.
     * The chart is set to draw only a white primary line with a faint shadow, with no dots, axis
     * or secondary line. The caller attaches the returned item to a row.
     */
    fun createCurveItem(parentView: View): View {
        val item = when (Prefs.getSize("key_floating_cpu_curve")) {
            "floating_size_small" -> LayoutInflater.from(parentView.context).inflate(R.layout.floating_item_cpu_curve_small, null)
            "floating_size_large" -> LayoutInflater.from(parentView.context).inflate(R.layout.floating_item_cpu_curve_large, null)
            "floating_size_x_large" -> LayoutInflater.from(parentView.context).inflate(R.layout.floating_item_cpu_curve_x_large, null)
            "floating_size_xx_large" -> LayoutInflater.from(parentView.context).inflate(R.layout.floating_item_cpu_curve_xx_large, null)
            else -> LayoutInflater.from(parentView.context).inflate(R.layout.floating_item_cpu_curve, null)
        }
        val curveView = item.findViewById<MathCurveView>(R.id.cpu_curve)
        curveViews.add(curveView)
        curveView.setMaxPoint(BigDecimal(100))
        curveView.setShowDots(false)
        curveView.setShowAxis(false)
        curveView.setShowSecondary(false)
        curveView.setPrimaryColor(Color.WHITE)
        curveView.setShadowAlpha(0.25f)
        return item
    }
}
