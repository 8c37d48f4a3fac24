/*
 * Shows the battery level as a bar whose inner height follows the percentage, with the number on
 * top. createView picks a layout and the bar's full and minimum heights from the size preference,
 * then draws the current level. It then registers a BatteryCallback that calls updateLevel on each
 * result; release unregisters it.
 */
package com.caldazo.avengers.floating.window

import app.floating.setTopRadius
import android.content.Context
import android.view.View
import android.widget.TextView
import app.adapter.AdHelper
import app.adapter.Prefs
import app.floating.FloatingStyler
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import app.util.Helpers
import kotlin.math.max

class FloatingBatteryLevel : FloatingView2 {
    /**
     * These defaults match the layout used for unknown sizes. createView overwrites both before
     * the first updateLevel.
     */
    var fullHeight: Int = AdHelper.dipToPx(1, 36)
    var minHeight: Int = AdHelper.dipToPx(1, 12)
    lateinit var view: View

    override fun getName(): String = "key_floating_battery_level"

    val batteryCallback = BatteryCallback(this, 0)

    override fun createView(context: Context): View {
        val size = Prefs.getSize("key_floating_battery_level")
        when (size) {
            "floating_size_small" -> {
                view = Helpers.inflate(context, R.layout.task_floating_battery_level_small, null, "inflate(...)")
                fullHeight = AdHelper.dipToPx(1, 30)
                minHeight = AdHelper.dipToPx(1, 10)
            }
            "floating_size_large" -> {
                view = Helpers.inflate(context, R.layout.task_floating_battery_level_large, null, "inflate(...)")
                fullHeight = AdHelper.dipToPx(1, 40)
                minHeight = AdHelper.dipToPx(1, 14)
            }
            "floating_size_x_large" -> {
                view = Helpers.inflate(context, R.layout.task_floating_battery_level_xlarge, null, "inflate(...)")
                fullHeight = AdHelper.dipToPx(1, 48)
                minHeight = AdHelper.dipToPx(1, 16)
            }
            "floating_size_xx_large" -> {
                view = Helpers.inflate(context, R.layout.task_floating_battery_level_xxlarge, null, "inflate(...)")
                 fullHeight = AdHelper.dipToPx(1, 60)
                minHeight = AdHelper.dipToPx(1, 20)
            }
            else -> {
                view = Helpers.inflate(context, R.layout.task_floating_battery_level, null, "inflate(...)")
                 fullHeight = AdHelper.dipToPx(1, 36)
                minHeight = AdHelper.dipToPx(1, 12)
            }
        }
        // Needs view and both heights set above. The listener is added only after the view exists,
        // because updateLevel reads the lateinit view.
        updateLevel(AppManager.battery.level)
        FloatingStyler.applyBatteryLevelColors(view)
        AppManager.addBatteryListener(batteryCallback)
        return view
    }

    override fun release() {
        AppManager.removeBatteryListener(batteryCallback)
    }

    fun updateLevel(level: Int) {
        view.findViewById<ThemeRectRelativeLayout>(R.id.floating_battery_inner).apply {
            val params = layoutParams
            // Uses integer math: with fullHeight 108 px, level 50 gives 54. Level 5 gives 5, which
            // is raised to minHeight, so a low level still shows a bar of at least that height.
            params.height = max(fullHeight * level / 100, minHeight)
            layoutParams = params
            this@FloatingBatteryLevel.view.findViewById<TextView>(R.id.text_cpu_temp).text = level.toString()
            // From 67 upward the bar's top is rounded with radius minHeight; below 67 the top
            // stays square.
            if (level < 67) setTopRadius(0)
            else setTopRadius(minHeight)
        }
    }

}
