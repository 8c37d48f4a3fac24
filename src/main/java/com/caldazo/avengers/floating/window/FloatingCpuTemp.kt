/*
 * Builds a floating CPU temperature window made of a number and a white line chart. createView
 * picks a layout by size preference, shows the temperature icon instead of the line icon and
 * configures the chart. It then starts a coroutine on Prefs.scope, applies the colours and
 * registers tempListener, which writes each reading into contentView and curveView. It also wires
 * the close button and posts a delayed runnable on the main thread. release unregisters the
 * listener and drops any pending runnable.
 */
package com.caldazo.avengers.floating.window

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.math.MathCurveView
import app.util.Helpers
import kotlinx.coroutines.launch
import app.setting.ViewClickListener
import app.runnable.DispatchRunnable
import app.floating.FloatingStyler
import app.adapter.Prefs
import java.math.BigDecimal

class FloatingCpuTemp : FloatingView2 {
    lateinit var view: View
    lateinit var contentView: TextView
    lateinit var curveView: MathCurveView
    /**
     * Receives this window and reads view, contentView and curveView from it, so it must not be
     * registered before createView has assigned them.
     */
    val tempListener = FloatingCpuTempUpdater(this)

    override fun getName(): String = "key_floating_cpu_temp"

    private val delayHandler = Handler(Looper.getMainLooper())

    override fun createView(context: Context): View {
        // An unknown or missing size falls to the default layout.
        this.view = when (Prefs.getSize("key_floating_cpu_temp")) {
            "floating_size_small" -> Helpers.inflate(context, R.layout.floating_content_cpu_temp_small, null, "inflate(...)")
            "floating_size_large" -> Helpers.inflate(context, R.layout.floating_content_cpu_temp_large, null, "inflate(...)")
            "floating_size_x_large" -> Helpers.inflate(context, R.layout.floating_content_cpu_temp_x_large, null, "inflate(...)")
            "floating_size_xx_large" -> Helpers.inflate(context, R.layout.floating_content_cpu_temp_xx_large, null, "inflate(...)")
            else -> Helpers.inflate(context, R.layout.floating_content_cpu_temp, null, "inflate(...)")
        }
        this.view.findViewById<View>(R.id.line_parent_icon).visibility = View.GONE
        this.view.findViewById<View>(R.id.icon_cpu_temp).visibility = View.VISIBLE
        this.contentView = this.view.findViewById(R.id.text_cpu_temp)
        this.curveView = this.view.findViewById(R.id.curve_view)
        this.curveView.visibility = View.VISIBLE
        this.curveView.setMaxPoint(BigDecimal(100))
        this.curveView.setShowDots(false)
        this.curveView.setShowAxis(false)
        this.curveView.setShowSecondary(false)
        this.curveView.setPrimaryColor(Color.WHITE)
        this.curveView.setShadowAlpha(0.25f)
        Prefs.scope.launch { cpuTempOnCreateView(this@FloatingCpuTemp) }
        FloatingStyler.applyCpuTempColors(this.view)
        // Added after every lateinit field is set, so the first reading cannot reach an
        // uninitialised property.
        AppManager.addTempListener(tempListener)
        FloatingStyler.styleCurveView(curveView)
        val cpuContainer = this.view.findViewById<View>(R.id.cpu_container)
        this.view.findViewById<View>(R.id.close_button)
            .setOnClickListener(ViewClickListener(cpuContainer, 10, this))
        // Runs 2500 ms later on the main looper unless release clears it first.
        delayHandler.postDelayed(
            DispatchRunnable(cpuContainer, 4, this),
            2500L
        )
        return this.view
    }

    override fun release() {
        AppManager.removeTempListener(tempListener)
        // Passing null removes every pending callback and message on this handler, including the
        // delayed runnable.
        delayHandler.removeCallbacksAndMessages(null)
    }
}
