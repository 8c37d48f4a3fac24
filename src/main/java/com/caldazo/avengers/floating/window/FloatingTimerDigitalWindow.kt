/*
 * Shows a countdown for the floating digital timer. createView inflates the size-specific layout,
 * binds the text view and calls updateTime. updateTime computes the time left from the stored
 * duration and start time, then reposts itself every second on a main-looper handler until it
 * reaches zero. release() clears that handler and should run before createView is called again;
 * otherwise each call starts another independent tick chain.
 */
package com.caldazo.avengers.floating.window

import com.caldazo.avengers.R
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.util.Helpers
import app.adapter.Prefs
import app.floating.FloatingStyler
import util.DateFormatter

class FloatingTimerDigitalWindow : FloatingView2 {

    override fun getName() = "key_floating_timer_digital"

    /**
     * Nullable and used through safe calls, so updateTime changes nothing visible if it runs
     * before createView has bound it.
     */
    var timeView: TextView? = null

    val handler = Handler(Looper.getMainLooper())

    override fun createView(context: Context): View {
        val size = Prefs.getSize("key_floating_timer_digital")
        val view: View
        when (size) {
            "floating_size_small" -> {
                view = Helpers.inflate(context, R.layout.task_floating_timer_digital_small, null, "inflate(...)")
            }
            "floating_size_large" -> {
                view = Helpers.inflate(context, R.layout.task_floating_timer_digital_large, null, "inflate(...)")
            }
            "floating_size_x_large" -> {
                view = Helpers.inflate(context, R.layout.task_floating_timer_digital_xlarge, null, "inflate(...)")
            }
            "floating_size_xx_large" -> {
                view = Helpers.inflate(context, R.layout.task_floating_timer_digital_xxlarge, null, "inflate(...)")
            }
            else -> {
                view = Helpers.inflate(context, R.layout.task_floating_timer_digital, null, "inflate(...)")
            }
        }

        timeView = view.findViewById(R.id.text_cpu_temp)

        FloatingStyler.applyDigitalColors(view, "key_floating_timer_digital")

        updateTime()
        return view
    }

    fun updateTime() {
        val timerDuration = Prefs.getTimerDuration() * 60000 // Convert minutes to milliseconds
        val startTime = Prefs.startTimeMillis
        val currentTime = System.currentTimeMillis()
        val elapsedTime = currentTime - startTime
        // Example: a 25-minute timer started 10 minutes ago gives 1,500,000 − 600,000 = 900,000 ms
        // left. A start time later than now makes elapsedTime negative, and the remainder then
        // exceeds the full duration.
        val remainingTime = timerDuration - elapsedTime
        
        if (remainingTime <= 0L) {
            timeView?.text = "00:00:00"
        } else {
            timeView?.text = DateFormatter.formatDuration(remainingTime)
        }
        // Each call schedules the next one a second later on the main looper, so the call from
        // createView starts a once-per-second tick.
        // The tick ends once the countdown reaches zero.
        if (remainingTime > 0L) handler.postDelayed({ updateTime() }, 1000L)
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending post of this handler, including the
     * next scheduled updateTime.
     */
    override fun release() {
        // Stops the 1 s tick.
        handler.removeCallbacksAndMessages(null)
    }
}
