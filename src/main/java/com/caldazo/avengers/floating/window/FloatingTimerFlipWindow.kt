/*
 * Shows the flip-clock timer overlay. It inflates the size-specific layout, colours it and sizes
 * the rounded background and side margins from the clock's icon size. It then hands the stored
 * duration and start time to the FlipClockView and triggers its first update. The view is kept in
 * a field so release() can stop it; a release before createView does nothing.
 */
package com.caldazo.avengers.floating.window

import com.caldazo.avengers.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.caldazo.avengers.floating.view.FlipClockView
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import app.ui.Dimens
import app.adapter.Prefs
import app.task.FloatingSizes
import app.floating.FloatingStyler

class FloatingTimerFlipWindow : FloatingView2 {

    override fun getName() = "key_floating_timer_flip"

    override fun createView(context: Context): View {
        val size = Prefs.getSize("key_floating_timer_flip")
        val layoutRes = when (size) {
            "floating_size_small" -> R.layout.task_floating_timer_flip_small
            "floating_size_large" -> R.layout.task_floating_timer_flip_large
            "floating_size_x_large" -> R.layout.task_floating_timer_flip_xlarge
            "floating_size_xx_large" -> R.layout.task_floating_timer_flip_xxlarge
            else -> R.layout.task_floating_timer_flip
        }
        val view = LayoutInflater.from(context).inflate(layoutRes, null)

        FloatingStyler.applyFlipClockColors(view, "key_floating_timer_flip")

        val layout = view.findViewById<ThemeRectRelativeLayout>(R.id.floating_clock)
        val clockView = view.findViewById<FlipClockView>(R.id.flipclock)
        this.clockView = clockView

        val baseMargin = Dimens.baseMargin

        val clockSize = FloatingSizes.getIconSize(clockView.clockWidth, Prefs.getSize("key_floating_timer_flip"))
        // Example: a clockSize of 90 gives a radius of 20 plus baseMargin and left and right
        // margins of 15 plus baseMargin.
        layout.setRadius((2 * clockSize / 9).toInt() + baseMargin)
        val params = clockView.layoutParams as RelativeLayout.LayoutParams
        val clockMargin = baseMargin + (clockSize / 6).toInt()
        params.rightMargin = clockMargin
        params.leftMargin = clockMargin
        clockView.layoutParams = params
        
        // Set timer minutes from preferences
        clockView.timerMinutes = Prefs.getTimerDuration()
        // Minutes and start time are both set before updateTime, so the first update already uses
        // them.
        clockView.timerStartTime = Prefs.startTimeMillis
        clockView.updateTime()
        
        clockView.textSize = Prefs.getSize("key_floating_timer_flip")
        // textSize takes the same size key that chose the layout, and updateLayout is called only
        // after it is set.
        clockView.updateLayout()

        return view
    }

    var clockView: FlipClockView? = null

    override fun release() {
        // Stops the flip view's 1 s tick.
        clockView?.stop()
    }
}
