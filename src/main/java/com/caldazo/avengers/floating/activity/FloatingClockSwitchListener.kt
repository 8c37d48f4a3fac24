/*
 * Handles taps on the two switches of the clock settings screen, chosen by kind: 0 stores the
 * 24-hour preference, and any other value stores the show-seconds preference. After saving, it
 * pushes the new value into the live FlipClockView. That happens only when the activity's window
 * class is FloatingFlipClock and FloatingWindows returns a content view for it; otherwise only the
 * preference changes.
 */
package com.caldazo.avengers.floating.activity

import android.view.View
import com.caldazo.avengers.R
import com.caldazo.avengers.floating.view.FlipClockView
import com.caldazo.avengers.floating.window.FloatingFlipClock
import com.caldazo.walkr.theme.ThemeSwitch
import app.floating.FloatingWindows
import app.prefs.PrefsHolder
import prefs.PrefUtils
import app.adapter.Prefs

internal class FloatingClockSwitchListener(
    private val switchView: ThemeSwitch,
    private val activity: FloatingClockActivity,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // Clock style
                val checked = switchView.isChecked
                // The preference is saved before the live clock is touched, and the clock then
                // takes its value from Prefs.is24HourClock(), not from checked.
                PrefUtils.putBoolean(PrefsHolder.sp, "key_clock_24h", checked)
                if (activity.getWindowClass() == FloatingFlipClock::class.java) {
                    val contentView = FloatingWindows.getContentView(activity.getWindowClass())
                    if (contentView != null) {
                        val floatingClock = contentView.findViewById<FlipClockView>(R.id.flipclock)
                        // The clock is laid out again only when the shown mode differs, so a tap
                        // that changes nothing skips the relayout.
                        if (floatingClock.show24h != Prefs.is24HourClock()) {
                            floatingClock.show24h = Prefs.is24HourClock()
                            floatingClock.updateLayout()
                        }
                    }
                }
            }
            else -> {
                // Show second
                val checked = switchView.isChecked
                PrefUtils.putBoolean(PrefsHolder.sp, "key_clock_second", checked)
                if (activity.getWindowClass() == FloatingFlipClock::class.java) {
                    val contentView = FloatingWindows.getContentView(activity.getWindowClass())
                    if (contentView != null) {
                        val floatingClock = contentView.findViewById<FlipClockView>(R.id.flipclock)
                        // Unlike the 24-hour branch, this sets the flag and lays the clock out
                        // again on every tap.
                        floatingClock.showSecond = Prefs.isClockSecondShown()
                        floatingClock.updateLayout()
                    }
                }
            }
        }
    }
}
