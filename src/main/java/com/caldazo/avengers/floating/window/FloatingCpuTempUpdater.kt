/*
 * Receives integer temperature readings for a FloatingCpuTemp and updates its text, chart and
 * warning colours. onValue formats the value in Celsius or Fahrenheit and plots it unless it is
 * -1000. While the warning setting is on and the value is above the threshold, it switches the
 * window to fixed warning colours.
 */
package com.caldazo.avengers.floating.window

import app.floating.setFixedColor
import android.graphics.Color
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.IntCallback
import com.caldazo.walkr.math.MathCurveView
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeRoundImage
import com.caldazo.walkr.theme.ThemeTextView
import math.MathUtil
import app.floating.FloatingStyler
import app.adapter.Prefs
import java.math.BigDecimal

class FloatingCpuTempUpdater(val owner: FloatingCpuTemp) : IntCallback {

    /**
     * True while warning colours are shown. This way the normal colours are re-applied once, when
     * the reading drops back, rather than on every reading.
     */
    var highTemp = false
    override fun onValue(value: Int) {

        FloatingStyler.setAdaptiveText(
            owner.contentView,
            if (Prefs.isTempCelsius()) {
                if (value != -1000) value.toString() else "-"
            } else {
                // Fahrenheit is truncated, not rounded: 37 becomes 98.6 and shows as 98.
                if (value != -1000) (value * 1.8 + 32).toLong().toString() else "-"
            }

        )

        // -1000 is no reading: nothing is plotted.
        if (value != -1000) owner.curveView.addPrimaryPoint(BigDecimal(value))

        // The threshold is compared with the raw value, whichever unit is displayed.
        if (Prefs.isCpuTemperatureEnabled() && value > Prefs.getCpuTemperatureThreshold()) {
            highTemp = true
            // warning colour at 30% alpha
            val ac = (MathUtil.round((255 * 0.3f)).toInt())
            // shl 24 puts the alpha into the top byte of the ARGB int.
            val tempColor = (ac shl 24) + 16190050
            (owner.view.findViewById<ThemeRectRelativeLayout>(R.id.floating_widget_bg))
                .setFixedColor(tempColor)
            (owner.view.findViewById<ThemeRectRelativeLayout>(R.id.floating_cpu_main))
                .setFixedColor(-587166)
            (owner.view.findViewById<ThemeTextView>(R.id.text_cpu_temp)).setFixedColor(Color.WHITE)
            (owner.view.findViewById<ThemeIcon>(R.id.icon_cpu_temp)).setFixedColor(Color.WHITE)
            (owner.view.findViewById<ThemeRoundImage>(R.id.curve_parent_icon)).setFixedColor(Color.WHITE)
            (owner.view.findViewById<MathCurveView>(R.id.curve_view)).setPrimaryColor(Color.WHITE)
        } else if (highTemp) {
            highTemp = false
            FloatingStyler.applyCpuTempColors(owner.view)
        }
    }
}
