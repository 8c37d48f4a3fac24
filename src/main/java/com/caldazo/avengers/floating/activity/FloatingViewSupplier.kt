/*
 * Returns one item of the floating settings screen by index, as an Action whose invoke gives an
 * untyped result the caller must cast. Indexes 0 to 15 each map to a fixed view id, except 7,
 * which gives the FloatingModel passed in the launching intent. Every other index, negative ones
 * included, yields the clock check layout.
 */
package com.caldazo.avengers.floating.activity

import com.caldazo.avengers.R
import com.caldazo.avengers.floating.FloatingModel
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.view.RoundCheckView
import function.Action

internal class FloatingViewSupplier(
    private val activity: FloatingBaseActivity,
    private val index: Int,
) : Action {
    override fun invoke(): Any? {
        return when (index) {
            // Each lookup runs findViewById on every call and gives null if the current layout
            // lacks that id.
            0 -> activity.findViewById<RoundCheckView>(R.id.floating_dock_check)
            1 -> activity.findViewById<ThemeRectRelativeLayout>(R.id.floating_float)
            2 -> activity.findViewById<ThemeTextView>(R.id.floating_live_percent)
            3 -> activity.findViewById<ThemeTextView>(R.id.floating_live_power)
            4 -> activity.findViewById<ThemeTextView>(R.id.floating_live_voltage)
            5 -> activity.findViewById<ThemeTextView>(R.id.floating_live_max_count)
            6 -> activity.findViewById<ThemeTextView>(R.id.floating_live_max_temperature)
            // The intent must carry a "floating_model" extra, because a missing one makes the cast
            // throw instead of returning null.
            7 -> activity.intent.getSerializableExtra("floating_model") as FloatingModel
            8 -> activity.findViewById<RoundCheckView>(R.id.floating_check_height)
            9 -> activity.findViewById<RoundCheckView>(R.id.floating_check_alignment)
            10 -> activity.findViewById<RoundCheckView>(R.id.floating_check_style)
            11 -> activity.findViewById<RoundCheckView>(R.id.floating_check_show_on_lock)
            12 -> activity.findViewById<RoundCheckView>(R.id.floating_check_background)
            13 -> activity.findViewById<ThemeRectRelativeLayout>(R.id.floating_option_alpha)
            14 -> activity.findViewById<ThemeRectRelativeLayout>(R.id.floating_option_size)
            15 -> activity.findViewById<ThemeRectRelativeLayout>(R.id.floating_option_show_on_lock)
            else -> activity.findViewById<ThemeRectRelativeLayout>(R.id.floating_clock_check)
        }
    }
}
