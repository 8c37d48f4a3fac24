/*
 * Builds a floating CPU usage window that reuses the temperature layouts. It has the same size
 * choice, chart setup, close button and delayed runnable as FloatingCpuTemp, but shows the line
 * icon and hides the temperature icon. Its data comes from presenter, registered as a CPU listener
 * rather than a temperature listener. release removes that listener and any pending delayed
 * runnable.
 */
package com.caldazo.avengers.floating.window

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.avengers.cpu.presenter.CpuCoreCallback
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.math.MathCurveView
import app.util.Helpers
import kotlinx.coroutines.launch
import app.setting.ViewClickListener
import app.runnable.DispatchRunnable
import app.floating.FloatingStyler
import app.adapter.Prefs
import java.math.BigDecimal

class FloatingCpuUsage : FloatingView2 {
    /**
     * lateinit, so reading it before createView throws UninitializedPropertyAccessException.
     */
    lateinit var contentView: TextView
    lateinit var curveView: MathCurveView
    val presenter = CpuCoreCallback(this, 6)

    override fun getName(): String {
        return "key_floating_cpu_usage"
    }

    private val delayHandler = Handler(Looper.getMainLooper())

    override fun createView(context: Context): View {
        // The cpu_temp layouts are used at every size, and an unknown size falls to the default
        // one.
        val view = when (Prefs.getSize("key_floating_cpu_usage")) {
            "floating_size_small" -> Helpers.inflate(
                context,
                R.layout.floating_content_cpu_temp_small,
                null,
                "inflate(...)"
            )

            "floating_size_large" -> Helpers.inflate(
                context,
                R.layout.floating_content_cpu_temp_large,
                null,
                "inflate(...)"
            )

            "floating_size_x_large" -> Helpers.inflate(
                context,
                R.layout.floating_content_cpu_temp_x_large,
                null,
                "inflate(...)"
            )

            "floating_size_xx_large" -> Helpers.inflate(
                context,
                R.layout.floating_content_cpu_temp_xx_large,
                null,
                "inflate(...)"
            )

            else -> Helpers.inflate(context, R.layout.floating_content_cpu_temp, null, "inflate(...)")
        }
        // The reverse of FloatingCpuTemp's icon settings.
        view.findViewById<View>(R.id.line_parent_icon).visibility = View.VISIBLE
        view.findViewById<View>(R.id.icon_cpu_temp).visibility = View.GONE
        this.contentView = view.findViewById(R.id.text_cpu_temp)
        curveView = view.findViewById(R.id.curve_view)
        curveView.visibility = View.VISIBLE
        curveView.setMaxPoint(BigDecimal(100))
        curveView.setShowDots(false)
        curveView.setShowAxis(false)
        curveView.setShowSecondary(false)
        curveView.setPrimaryColor(Color.WHITE)
        curveView.setShadowAlpha(0.25f)
        Prefs.scope.launch { cpuUsageOnCreateView(this@FloatingCpuUsage) }
        FloatingStyler.applyCpuUsageColors(view)
        // Registered after contentView and curveView are assigned. As with the other windows, each
        // createView needs exactly one release.
        AppManager.addCpuListener(presenter)
        FloatingStyler.styleCurveView(curveView)
        val cpuContainer = view.findViewById<View>(R.id.cpu_container)
        view.findViewById<View>(R.id.close_button)
            .setOnClickListener(ViewClickListener(cpuContainer, 11, this))
        // Fires after 2500 ms on the main thread unless release removes it.
        delayHandler.postDelayed(
            DispatchRunnable(cpuContainer, 5, this),
            2500L
        )
        return view
    }

    override fun release() {
        AppManager.removeCpuListener(presenter)
        delayHandler.removeCallbacksAndMessages(null)
    }
}
