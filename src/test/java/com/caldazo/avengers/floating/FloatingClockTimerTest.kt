/*
 * Robolectric tests for the floating clock and timer windows and for the tip screen. Before each
 * show, a test puts a fresh window object into the class-keyed FloatingWindows.windows map, then
 * reads that window's content view back through FloatingWindows.getContentView. Time moves by
 * idling the main looper for set durations, which runs posted ticks without any real waiting.
 * Preferences are cleared and overlay drawing is allowed before every test. The three window tests
 * remove their window at the end.
 */
package com.caldazo.avengers.floating

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import app.floating.FloatingWindows
import com.caldazo.avengers.R
import com.caldazo.avengers.floating.activity.FloatingClockActivity
import com.caldazo.avengers.floating.activity.FloatingTimerActivity
import com.caldazo.avengers.floating.view.FlipClockView
import com.caldazo.avengers.floating.window.FloatingFlipClock
import com.caldazo.avengers.floating.window.FloatingDigitalClock
import com.caldazo.avengers.floating.window.FloatingTimerDigitalWindow
import com.caldazo.walkr.theme.ThemeSwitch
import app.prefs.PrefsHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FloatingClockTimerTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        PrefsHolder.sp = context.getSharedPreferences("com.caldazo.marvel", Context.MODE_PRIVATE)
        PrefsHolder.sp.edit().clear().commit()
        ShadowSettings.setCanDrawOverlays(true)
    }

    /**
     * Both the digital clock and the timer window write their text into the view with id
     * text_cpu_temp. The !! fails the test at once if the window has no content view.
     */
    private fun text(clazz: Class<*>) =
        FloatingWindows.getContentView(clazz)!!.findViewById<TextView>(R.id.text_cpu_temp)

    @Test
    fun digitalClockShowsTheTimeTicksAndStopsWhenRemoved() {
        FloatingWindows.windows[FloatingDigitalClock::class.java] = FloatingDigitalClock()
        val format = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        val before = format.format(Date())
        FloatingWindows.show(context, FloatingDigitalClock::class.java, 0, 0)
        val shown = text(FloatingDigitalClock::class.java)
        // The shown time must fall between the readings taken before and after show. Zero-padded
        // "HH:mm:ss" strings compare like times, so a plain string comparison is enough.
        assertTrue(shown.text.toString() >= before && shown.text.toString() <= format.format(Date()))
        // The next tick writes the time again.
        shown.text = "tick"
        // Advancing the looper clock by one second lets a posted tick run and overwrite the "tick"
        // marker.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        assertTrue(shown.text.toString() != "tick")
        // Removed: no tick reaches the old view any more.
        FloatingWindows.remove(FloatingDigitalClock::class.java)
        shown.text = "stopped"
        // Three seconds of looper time with the text unchanged shows that removal cancelled the
        // pending ticks, not just delayed them.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
        assertEquals("stopped", shown.text.toString())
    }

    @Test
    fun clockPageSwitchesReachTheFlipClock() {
        FloatingWindows.windows[FloatingFlipClock::class.java] = FloatingFlipClock()
        val model = FloatingModel("key_floating_clock_flip", FloatingFlipClock::class.java, R.drawable.window_ui, "Clock", "intro")
        // The activity gets the page's model from the "floating_model" extra.
        val activity = Robolectric.buildActivity(
            FloatingClockActivity::class.java,
            Intent(context, FloatingClockActivity::class.java).putExtra("floating_model", model),
        ).setup().get()
        // The flip clock is shown before the switches are tapped, so the checks cover a clock that
        // is already on screen.
        FloatingWindows.show(context, FloatingFlipClock::class.java, 0, 0)
        activity.findViewById<View>(R.id.clock_second_switch).performClick()
        // The default passed is true, so reading false proves the tap wrote false rather than
        // leaving the key unset.
        assertEquals(false, PrefsHolder.sp.getBoolean("key_clock_second", true))
        val clock = FloatingWindows.getContentView(FloatingFlipClock::class.java)!!.findViewById<FlipClockView>(R.id.flipclock)
        // The clock view already on screen picks up the change without being shown again.
        assertEquals(false, clock.showSecond)
        activity.findViewById<View>(R.id.clock_24h_switch).performClick()
        assertEquals(false, PrefsHolder.sp.getBoolean("key_clock_24h", true))
        assertEquals(false, clock.show24h)
        FloatingWindows.remove(FloatingFlipClock::class.java)
    }

    @Test
    fun timerTileStartsACountdownFromItsMinutes() {
        FloatingWindows.windows[FloatingTimerDigitalWindow::class.java] = FloatingTimerDigitalWindow()
        val model = FloatingModel("key_floating_timer_digital", FloatingTimerDigitalWindow::class.java, R.drawable.window_ui, "Timer", "intro")
        val activity = Robolectric.buildActivity(
            FloatingTimerActivity::class.java,
            Intent(context, FloatingTimerActivity::class.java).putExtra("floating_model", model),
        ).setup().get()
        activity.findViewById<View>(R.id.timer_10).performClick()
        // Tapping the 10 tile stores 10 as the timer duration.
        assertEquals(10, PrefsHolder.sp.getInt("key_timer_duration", 0))
        val switch = activity.findViewById<ThemeSwitch>(R.id.floating_window_switch)
        // The switch is set off first, so the click below always turns it on, whatever state the
        // activity started in.
        switch.isChecked = false
        switch.performClick()
        val shown = text(FloatingTimerDigitalWindow::class.java).text.toString()
        // Ten minutes reads "00:10:00"; "00:09:59" is also accepted in case one tick has already
        // run. The shown text is passed as the failure message.
        assertTrue(shown, shown == "00:10:00" || shown == "00:09:59")
        FloatingWindows.remove(FloatingTimerDigitalWindow::class.java)
    }

    @Test
    fun eachTipRowSendsItsIntent() {
        val activity = Robolectric.buildActivity(FloatingTipActivity::class.java).setup().get()
        // nextStartedActivity returns started intents in order and consumes each one, so each
        // check sees the intent from the row just tapped.
        val app = shadowOf(activity)
        activity.findViewById<View>(R.id.tip_battery_optimization).performClick()
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, app.nextStartedActivity.action)
        activity.findViewById<View>(R.id.tip_power_usage).performClick()
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, app.nextStartedActivity.action)
        activity.findViewById<View>(R.id.tip_app_details).performClick()
        val details = app.nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.action)
        // The app-details intent carries a "package:" URI that names this app's own package.
        assertEquals("package:" + activity.packageName, details.data.toString())
    }
}
