/*
 * Shows the battery temperature as text, in a layout chosen by the size preference. createView
 * formats the current reading the same way BatteryTempHighlighter does and applies the normal
 * colors. It then registers that highlighter for later readings; release unregisters it.
 */
package com.caldazo.avengers.floating.window

import android.content.Context
import android.view.View
import android.widget.TextView
import app.adapter.Prefs
import app.floating.FloatingStyler
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import app.util.Helpers

class FloatingBatteryTemp : FloatingView2 {
    lateinit var view: View
    lateinit var contentView: TextView
    /**
     * Built with this before the lateinit views exist. It only touches them in onResult, and it is
     * registered at the end of createView.
     */
    val updater = BatteryTempHighlighter(this)

    override fun getName(): String = "key_floating_battery_temp"

    override fun createView(context: Context): View {
        val size = Prefs.getSize("key_floating_battery_temp")
        view  = when (size) {
            "floating_size_small" -> Helpers.inflate(context, R.layout.task_floating_battery_temp_small, null, "inflate(...)")
            "floating_size_large" -> Helpers.inflate(context, R.layout.task_floating_battery_temp_large, null, "inflate(...)")
            "floating_size_x_large" -> Helpers.inflate(context, R.layout.task_floating_battery_temp_xlarge, null, "inflate(...)")
            "floating_size_xx_large" -> Helpers.inflate(context, R.layout.task_floating_battery_temp_xxlarge, null, "inflate(...)")
            else -> Helpers.inflate(context, R.layout.task_floating_battery_temp, null, "inflate(...)")
        }
        // Assigned before the listener is added, because the highlighter writes its text through
        // it.
        contentView = view.findViewById(R.id.text_cpu_temp)
        val temp = AppManager.battery.temp
        val result = when {
            temp == -1000 -> "-"
            Prefs.isTempCelsius() -> temp.toString()
            else -> ((temp * 1.8 + 32).toLong()).toString()
        }
        FloatingStyler.setAdaptiveText(contentView, result)
        FloatingStyler.applyBatteryTempColors(view)
        AppManager.addBatteryListener(updater)
        return view
    }

    override fun release() {
        AppManager.removeBatteryListener(updater)
    }
}
