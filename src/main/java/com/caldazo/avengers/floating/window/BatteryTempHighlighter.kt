/*
 * Listens for battery updates, rewrites the temperature widget's text, and switches the widget
 * between alert colors and its normal styling. It reads the views held by the FloatingBatteryTemp
 * it wraps, so it must not receive results before that widget has created its view.
 */
package com.caldazo.avengers.floating.window

import app.floating.setFixedColor
import android.graphics.Color
import app.adapter.Prefs
import math.MathUtil
import app.floating.FloatingStyler
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.Battery
import com.caldazo.avengers.manager.ResultCallback
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView

class BatteryTempHighlighter(val tempView: FloatingBatteryTemp) : ResultCallback {

    /**
     * Remembers that alert colors are showing. Normal colors are then reapplied once when the
     * alert ends, not on every update.
     */
    var highlighted = false

    override fun onResult(battery: Battery) {
        // Update temp text with adaptive font
        val result = when {
            // A reading of -1000 shows a dash. In Fahrenheit, 31 becomes 87.8 and is truncated to
            // 87.
            battery.temp == -1000 -> "-"
            Prefs.isTempCelsius() -> battery.temp.toString()
            else -> ((battery.temp * 1.8 + 32).toLong()).toString()
        }
        FloatingStyler.setAdaptiveText(tempView.contentView, result)

        // Check high temp alert
        val highTempEnabled = Prefs.isBatteryTemperatureEnabled()
        
        // The threshold is compared with the raw reading, whichever unit the text shows.
        if (highTempEnabled && battery.temp > Prefs.getBatteryTemperatureThreshold()) {
            // High temperature alert
            highlighted = true
            tempView.view.findViewById<ThemeRectRelativeLayout>(R.id.floating_widget_bg)
                .setFixedColor((MathUtil.round(0.3f * 255).toInt() shl 24) + 16190050)
            tempView.view.findViewById<ThemeRectRelativeLayout>(R.id.floating_cpu_main).setFixedColor(-587166)
            tempView.view.findViewById<ThemeTextView>(R.id.text_cpu_temp).setFixedColor(Color.WHITE)
            tempView.view.findViewById<ThemeIcon>(R.id.icon_cpu_temp).setFixedColor(Color.WHITE)
        } else if (highlighted) {
            // Reset to normal
            highlighted = false
            FloatingStyler.applyBatteryTempColors(tempView.view)
        }
    }
}
