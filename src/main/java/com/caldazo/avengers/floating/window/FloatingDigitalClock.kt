/*
 * Shows a text clock with the current time. createView inflates a layout for the size preference,
 * sets the text width, writes the time and styles the view. Each updateTime call formats the time
 * from the 24-hour and seconds preferences, then posts a DispatchRunnable on the main-thread
 * handler one second later. release clears that handler.
 */
package com.caldazo.avengers.floating.window

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.adapter.AdHelper
import app.adapter.Prefs
import app.floating.FloatingStyler
import app.runnable.DispatchRunnable
import app.util.LocaleHelper
import com.caldazo.avengers.R
import app.util.Helpers
import java.text.SimpleDateFormat
import java.util.Date

class FloatingDigitalClock : FloatingView2 {
    var clockText: TextView? = null
    /**
     * Uses the main looper, so the posted runnables run on the UI thread, where the TextView can
     * be changed.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Records the seconds preference that the current width was chosen for. updateTime compares
     * against it to detect a change.
     */
    var wideMode = true

    override fun getName(): String = "key_floating_clock_digital"

    override fun createView(context: Context): View {
        val size = Prefs.getSize("key_floating_clock_digital")
        val layoutId = when (size) {
            "floating_size_small" -> R.layout.task_floating_clock_digital_small
            "floating_size_large" -> R.layout.task_floating_clock_digital_large
            "floating_size_x_large" -> R.layout.task_floating_clock_digital_xlarge
            "floating_size_xx_large" -> R.layout.task_floating_clock_digital_xxlarge
            else -> R.layout.task_floating_clock_digital
        }
        val view = Helpers.inflate(context, layoutId, null, "inflate(...)")
        clockText = view.findViewById(R.id.text_cpu_temp)
        updateWidth()
        // Called after updateWidth so the width already matches the format. This call also posts
        // the first one-second runnable.
        updateTime(context)
        FloatingStyler.applyDigitalColors(view, "key_floating_clock_digital")
        return view
    }

    override fun release() {
        // Stops the 1 s tick that updateTime keeps posting.
        handler.removeCallbacksAndMessages(null)
    }

    fun updateTime(context: Context) {
        // The hh pattern gives a 12-hour value with no AM/PM marker. Each branch does nothing when
        // clockText is null, but the post below still happens.
        if (Prefs.is24HourClock()) {
            if (Prefs.isClockSecondShown()) {
                 clockText?.apply {
                    text = SimpleDateFormat("HH:mm:ss", LocaleHelper.locale).format(Date())
                 }
            } else {
                 clockText?.apply {
                    text = SimpleDateFormat("HH:mm", LocaleHelper.locale).format(Date())
                 }
            }
        } else {
            if (Prefs.isClockSecondShown()) {
                 clockText?.apply {
                    text = SimpleDateFormat("hh:mm:ss", LocaleHelper.locale).format(Date())
                 }
            } else {
                 clockText?.apply {
                    text = SimpleDateFormat("hh:mm", LocaleHelper.locale).format(Date())
                 }
            }
        }
        // Resizes only when the seconds setting has changed since the last width was set, for
        // example when it is toggled while the clock runs.
        if (wideMode != Prefs.isClockSecondShown()) {
            updateWidth()
        }
        handler.postDelayed(DispatchRunnable(this, 3, context), 1000)
    }

    /**
     * Wide mode makes room for the seconds. At the default size the width is AdHelper.dipToPx(1,
     * 100) with seconds and (1, 84) without. clockText!! throws if this is called before
     * createView.
     */
    fun updateWidth() {
        wideMode = Prefs.isClockSecondShown()
        clockText!!.apply {
            val layoutParams = layoutParams
            if (wideMode) {
                val size = Prefs.getSize("key_floating_clock_digital")
                layoutParams.width = when (size) {
                     "floating_size_small" -> AdHelper.dipToPx(1, 70)
                     "floating_size_large" -> AdHelper.dipToPx(1, 140)
                     "floating_size_x_large" -> AdHelper.dipToPx(1, 200)
                     "floating_size_xx_large" -> AdHelper.dipToPx(1, 300)
                     else -> AdHelper.dipToPx(1, 100)
                }
            } else {
                val size = Prefs.getSize("key_floating_clock_digital")
                layoutParams.width = when (size) {
                     "floating_size_small" -> AdHelper.dipToPx(1, 60)
                     "floating_size_large" -> AdHelper.dipToPx(1, 118)
                     "floating_size_x_large" -> AdHelper.dipToPx(1, 168)
                     "floating_size_xx_large" -> AdHelper.dipToPx(1, 252)
                     else -> AdHelper.dipToPx(1, 84)
                }
            }
            this@apply.layoutParams = layoutParams
        }
    }
}
