/*
 * Shows a flip clock widget in a layout chosen by the size preference. createView styles the
 * layout and derives the outer corner radius and side margins from the flip view's icon size. It
 * then passes the seconds, size and 24-hour preferences to the FlipClockView and asks it to lay
 * out. The view is kept so that release can stop it.
 */
package com.caldazo.avengers.floating.window

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.adapter.Prefs
import app.floating.FloatingStyler
import app.task.FloatingSizes
import app.ui.Dimens
import com.caldazo.avengers.R
import com.caldazo.avengers.floating.view.FlipClockView
import com.caldazo.walkr.theme.ThemeRectRelativeLayout

class FloatingFlipClock : FloatingView2 {

    override fun getName(): String = "key_floating_clock_flip"

    override fun createView(context: Context): View {
        val size = Prefs.getSize("key_floating_clock_flip")
        val layoutId = when (size) {
            "floating_size_small" -> R.layout.task_floating_clock_flip_small
            "floating_size_large" -> R.layout.task_floating_clock_flip_large
            "floating_size_x_large" -> R.layout.task_floating_clock_flip_xlarge
            "floating_size_xx_large" -> R.layout.task_floating_clock_flip_xxlarge
            else -> R.layout.task_floating_clock_flip
        }
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        FloatingStyler.applyFlipClockColors(view, "key_floating_clock_flip")
        
        val itemRoot = view.findViewById<ThemeRectRelativeLayout>(R.id.floating_clock)
        val clockView = view.findViewById<FlipClockView>(R.id.flipclock)
        this.clockView = clockView
        
        val itemPadding = Dimens.padding
        val clockPadding = Dimens.padding
        // Uses the width that the FlipClockView reports after inflation.
        val iconSize = FloatingSizes.getIconSize(clockView.clockWidth, Prefs.getSize("key_floating_clock_flip"))

        // Uses the same 2/9 and 1/6 ratios as FlipGroupView's corner and shadow, plus the padding.
        // With padding 8 and iconSize 90, the radius is 28 and each side margin is 23.
        itemRoot.setRadius(itemPadding + (2 * iconSize / 9).toInt())
        val params = (clockView.layoutParams as RelativeLayout.LayoutParams).apply {
            leftMargin = clockPadding + (iconSize / 6).toInt()
            rightMargin = leftMargin
        }
        clockView.layoutParams = params
        clockView.showSecond = Prefs.isClockSecondShown()
        clockView.textSize = Prefs.getSize("key_floating_clock_flip")
        clockView.show24h = Prefs.is24HourClock()
        // Runs last so the layout sees all three settings assigned above.
        clockView.updateLayout()
        
        return view
    }

    var clockView: FlipClockView? = null

    override fun release() {
        // Stops the flip view's 1 s tick.
        clockView?.stop()
    }
}
