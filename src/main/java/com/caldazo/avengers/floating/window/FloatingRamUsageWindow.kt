/*
 * Builds the floating RAM usage overlay. After inflating the size-specific layout, it shows the
 * icon row, hides the CPU temperature icon and sets up a MathCurveView on a 0–100 scale. It then
 * seeds the curve with one memory reading from a background coroutine and registers a value
 * listener. A close button and a runnable delayed by 2.5 s both act on the cpu_container view.
 * release() removes the listener and every pending post of delayHandler, so the delayed runnable
 * cannot fire after release if it has not run yet.
 */
package com.caldazo.avengers.floating.window

import com.caldazo.avengers.R
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.math.MathCurveView
import app.util.Helpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.setting.ViewClickListener
import app.adapter.Prefs
import app.floating.FloatingStyler
import app.runnable.DispatchRunnable
import java.math.BigDecimal

class FloatingRamUsageWindow : FloatingView2 {

    override fun getName() = "key_floating_ram_usage"

    lateinit var curveView: MathCurveView
    lateinit var timeView: TextView

    /**
     * Bound to the main looper, so the delayed runnable runs on the UI thread whichever thread
     * calls createView.
     */
    private val delayHandler = Handler(Looper.getMainLooper())

    override fun createView(context: Context): View {
        val size = Prefs.getSize("key_floating_ram_usage")
        val view: View
        when (size) {
            "floating_size_small" -> {
                view = Helpers.inflate(context, R.layout.task_floating_ram_usage_small, null, "inflate(...)")
            }
            "floating_size_large" -> {
                view = Helpers.inflate(context, R.layout.task_floating_ram_usage_large, null, "inflate(...)")
            }
            "floating_size_x_large" -> {
                view = Helpers.inflate(context, R.layout.task_floating_ram_usage_xlarge, null, "inflate(...)")
            }
            "floating_size_xx_large" -> {
                view = Helpers.inflate(context, R.layout.task_floating_ram_usage_xxlarge, null, "inflate(...)")
            }
            else -> {
                view = Helpers.inflate(context, R.layout.task_floating_ram_usage, null, "inflate(...)")
            }
        }
        view.findViewById<View>(R.id.line_parent_icon).visibility = View.VISIBLE
        view.findViewById<View>(R.id.icon_cpu_temp).visibility = View.GONE

        timeView = view.findViewById(R.id.text_cpu_temp)
        curveView = view.findViewById(R.id.curve_view)
        // getMemInfo is the same value the monitor window prints with a percent sign, so 100 is
        // the top of the curve.
        curveView.setMaxPoint(BigDecimal(100))
        curveView.setShowDots(false)
        curveView.setShowAxis(false)
        curveView.setShowSecondary(false)
        curveView.setPrimaryColor(Color.WHITE)
        curveView.setShadowAlpha(0.25f)
        
        // Load initial values asynchronously
        Prefs.scope.launch {
            val memInfo = AppManager.getMemInfo()
            withContext(Dispatchers.Main) {
                // The push happens on the main thread because the curve is a view.
                curveView.push(memInfo, memInfo)
            }
        }
        
        FloatingStyler.applyRamUsageColors(view)
        
        AppManager.addValueListener(indexHolder)

        // Runs after the setters above, so any property it also sets replaces the value they set.
        FloatingStyler.styleCurveView(curveView)

        val buttonContainer = view.findViewById<View>(R.id.cpu_container)
        view.findViewById<View>(R.id.close_button).setOnClickListener(ViewClickListener(buttonContainer, 12, this))
        delayHandler.postDelayed(
                DispatchRunnable(buttonContainer, 6, this),
                2500L
        )
        return view
    }

    override fun release() {
        AppManager.removeValueListener(indexHolder)
        delayHandler.removeCallbacksAndMessages(null)
    }

    val indexHolder = IntHolder(this, 1)
}
