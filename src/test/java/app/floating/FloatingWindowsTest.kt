/*
 * Exercises the floating-window feature under Robolectric: the list screens, and the detail page's
 * switch with and without overlay permission. It also covers the FloatingWindows registry that
 * shows and removes windows, touch handling on a shown window, the CPU panels' timed collapse, the
 * battery temperature alert, and the size, colour and opacity settings. Every test starts from
 * cleared preferences and a new FloatingCpuTemp registered in FloatingWindows.windows, and sets
 * overlay permission through ShadowSettings before anything is shown. tearDown removes the CPU
 * temperature window, and tests that show other windows remove those themselves, so the registry
 * carries nothing into the next test.
 */
package app.floating

import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.adapter.ItemIds
import app.adapter.PresenterAdapter
import com.caldazo.avengers.R
import com.caldazo.avengers.floating.FloatingActivity
import com.caldazo.avengers.floating.FloatingModel
import com.caldazo.avengers.floating.activity.FloatingDetailActivity
import com.caldazo.avengers.floating.window.*
import com.caldazo.walkr.theme.ThemeSwitch
import dialog.MessageDialogFragment
import app.prefs.PrefsHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class FloatingWindowsTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * The detail page is opened with this model, and its key is the prefix of the preference keys
     * the tests read back, such as key_floating_cpu_temp_size, _color and _alpha.
     */
    private val cpuTemp = FloatingModel("key_floating_cpu_temp", FloatingCpuTemp::class.java, R.drawable.window_cpu, "CPU temperature", "intro")

    @Before
    fun setUp() {
        PrefsHolder.sp = context.getSharedPreferences("com.caldazo.marvel", Context.MODE_PRIVATE)
        // Without the clear, size, colour, alpha and alert values written by one test would change
        // what the next test sees.
        PrefsHolder.sp.edit().clear().commit()
        // Putting a new instance in the map replaces any window object left from an earlier test,
        // so tests that fetch it from windows get this one.
        FloatingWindows.windows[FloatingCpuTemp::class.java] = FloatingCpuTemp()
    }

    @After
    fun tearDown() {
        // Removes the CPU temperature window's view from the WindowManager if a test left it
        // showing.
        FloatingWindows.remove(FloatingCpuTemp::class.java)
    }

    /**
     * Starts FloatingDetailActivity with the CPU temperature model as its "floating_model" extra
     * and runs it through setup.
     */
    private fun detailPage() = Robolectric.buildActivity(
        FloatingDetailActivity::class.java,
        Intent(context, FloatingDetailActivity::class.java).putExtra("floating_model", cpuTemp),
    ).setup().get()

    private fun switchOn(activity: FragmentActivity) {
        val switch = activity.findViewById<ThemeSwitch>(R.id.floating_window_switch)
        // The switch is set off first so the click turns it on whatever state the page started in.
        // Idling then runs any work the toggle posted.
        switch.isChecked = false
        switch.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun listsShowTheirGroupsAndRows() {
        val activity = Robolectric.buildActivity(FloatingActivity::class.java).setup().get()
        val items = activity.adapter.items
        // CPU, battery and other: three titles, nine windows, each row carrying its FloatingModel
        assertEquals(3, items.count { it.type == ItemIds.TITLE })
        val rows = items.filter { it.type == ItemIds.FLOATING }
        assertEquals(9, rows.size)
        assertTrue(rows.all { it.arg1 is FloatingModel })
        // The first row is the CPU temperature window, the same model the detail tests use.
        assertEquals("key_floating_cpu_temp", (rows[0].arg1 as FloatingModel).key)

        // The tab fragment is hosted in a plain FragmentActivity, and commitNow attaches it at
        // once so its adapter can be read right away.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = FloatingListFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val tabRows = fragment.adapter.items.filter { it.type == ItemIds.FLOATING }
        assertEquals(9, tabRows.size)
        assertTrue(tabRows.all { it.arg1 is FloatingModel })
    }

    @Test
    fun switchWithPermissionShowsTheWindowAndAReadingReachesIt() {
        ShadowSettings.setCanDrawOverlays(true)
        // With permission granted, switching on must both mark the window as showing and attach
        // its view to a parent.
        switchOn(detailPage())
        assertTrue(FloatingWindows.isShowing(FloatingCpuTemp::class.java))
        assertTrue(FloatingWindows.getFloatingView(FloatingCpuTemp::class.java)!!.parent != null)
        val window = FloatingWindows.windows[FloatingCpuTemp::class.java] as FloatingCpuTemp
        // A temperature pushed through the window's listener is written to its text view as the
        // bare number, without a unit.
        window.tempListener.onValue(47)
        val text = FloatingWindows.getContentView(FloatingCpuTemp::class.java)!!.findViewById<TextView>(R.id.text_cpu_temp)
        assertEquals("47", text.text.toString())
        // Removed: the window leaves the WindowManager.
        FloatingWindows.remove(FloatingCpuTemp::class.java)
        assertFalse(FloatingWindows.isShowing(FloatingCpuTemp::class.java))
    }

    @Test
    fun aTapOnAWindowClicksItsContentButACancelledTouchDoesNot() {
        ShadowSettings.setCanDrawOverlays(true)
        // show is called directly at position 0,0, without the detail page.
        FloatingWindows.show(context, FloatingCpuTemp::class.java, 0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val window = FloatingWindows.getFloatingView(FloatingCpuTemp::class.java)!!
        var clicks = 0
        window.contentView!!.setOnClickListener { clicks++ }
        // The touch point is one pixel inside the content view's top-left corner, so the events
        // fall inside the content view.
        val at = IntArray(2).also { window.contentView!!.getLocationOnScreen(it) }
        // Both events share downTime and eventTime 7 and metaState 0, so only the action differs
        // between them.
        val touch = { action: Int ->
            window.dispatchTouchEvent(MotionEvent.obtain(7L, 7L, action, at[0] + 1f, at[1] + 1f, 0))
        }
        touch(MotionEvent.ACTION_DOWN)
        // A DOWN followed by CANCEL must not become a click, while the DOWN and UP pair that
        // follows must give exactly one.
        touch(MotionEvent.ACTION_CANCEL)
        assertEquals(0, clicks)
        touch(MotionEvent.ACTION_DOWN)
        touch(MotionEvent.ACTION_UP)
        assertEquals(1, clicks)
    }

    @Test
    fun everyWindowShowsItsContentAndLeavesWhenRemoved() {
        ShadowSettings.setCanDrawOverlays(true)
        val windows = listOf(
            FloatingCpuTemp(), FloatingCpuUsage(), FloatingCpuProgress(), FloatingCpuCurve(), FloatingBatteryLevel(),
            FloatingBatteryTemp(), FloatingPfs(), FloatingMonitorWindow(), FloatingRamUsageWindow(), FloatingDigitalClock(),
            FloatingFlipClock(), FloatingTimerDigitalWindow(), FloatingTimerFlipWindow(),
        )
        for (window in windows) {
            // Each window is registered before show so that FloatingWindows shows this instance,
            // and the window's name labels any failing assertion.
            FloatingWindows.windows[window::class.java] = window
            FloatingWindows.show(context, window::class.java, 0, 0)
            assertTrue(window.name, FloatingWindows.getFloatingView(window::class.java)!!.parent != null)
            FloatingWindows.remove(window::class.java)
            assertFalse(window.name, FloatingWindows.isShowing(window::class.java))
        }
        // A RAM reading reaches the RAM window's text.
        val ram = FloatingRamUsageWindow()
        FloatingWindows.windows[FloatingRamUsageWindow::class.java] = ram
        FloatingWindows.show(context, FloatingRamUsageWindow::class.java, 0, 0)
        // indexHolder takes a percentage, and the RAM window writes it to timeView with a percent
        // sign.
        ram.indexHolder.onValue(63)
        assertEquals("63%", ram.timeView.text.toString())
        FloatingWindows.remove(FloatingRamUsageWindow::class.java)
    }

    @Test
    fun collapsedCpuPanelsOpenAgainAndTwoWindowsCollapseTogether() {
        ShadowSettings.setCanDrawOverlays(true)
        val temp = FloatingCpuTemp()
        val usage = FloatingCpuUsage()
        FloatingWindows.windows[FloatingCpuTemp::class.java] = temp
        FloatingWindows.windows[FloatingCpuUsage::class.java] = usage
        FloatingWindows.show(context, FloatingCpuTemp::class.java, 0, 0)
        FloatingWindows.show(context, FloatingCpuUsage::class.java, 0, 0)
        // Both panels collapse 2.5 s after the windows open.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4))
        // Idling 4 s of main-looper time, longer than that delay, has already run the collapse for
        // both windows when the panels are read.
        val tempPanel = temp.view.findViewById<View>(R.id.cpu_container)
        val usagePanel = FloatingWindows.getContentView(FloatingCpuUsage::class.java)!!.findViewById<View>(R.id.cpu_container)
        assertEquals(View.GONE, tempPanel.visibility)
        assertEquals(View.GONE, usagePanel.visibility)
        // A tap on the bubble opens the collapsed panel again.
        temp.view.findViewById<View>(R.id.close_button).performClick()
        // Idling one more second lets the reopen run before the panel's visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, tempPanel.visibility)
        // Only the usage window is removed here, because tearDown removes the temperature window.
        FloatingWindows.remove(FloatingCpuUsage::class.java)
    }

    @Test
    fun batteryTemperatureTurnsRedAboveTheThresholdWhenTheAlertIsOn() {
        // The alert is on with a threshold of 40. A reading of 45 is above it and must recolour
        // the main panel; 35 is below it and must bring back the scheme's main colour.
        PrefsHolder.sp.edit().putBoolean("temperature_enable_battery", true).putInt("temperature_threshold_battery", 40).commit()
        val window = FloatingBatteryTemp()
        FloatingWindows.windows[FloatingBatteryTemp::class.java] = window
        FloatingWindows.show(context, FloatingBatteryTemp::class.java, 0, 0)
        val main = window.view.findViewById<com.caldazo.walkr.theme.ThemeRectRelativeLayout>(R.id.floating_cpu_main)
        // updater.onResult takes a Battery reading, and its temp appears in the content view as
        // the bare number.
        window.updater.onResult(com.caldazo.avengers.manager.Battery(temp = 45))
        assertEquals("45", window.contentView.text.toString())
        assertEquals(-587166, main.fixedColor)
        window.updater.onResult(com.caldazo.avengers.manager.Battery(temp = 35))
        assertEquals(FloatingStyler.buildColorScheme("key_floating_battery_temp").mainColor, main.fixedColor)
        FloatingWindows.remove(FloatingBatteryTemp::class.java)
    }

    @Test
    fun switchWithoutPermissionShowsTheDialogAndNoWindow() {
        // Without overlay permission, switching on must leave the window hidden, turn the switch
        // back off and add exactly one MessageDialogFragment.
        ShadowSettings.setCanDrawOverlays(false)
        val activity = detailPage()
        switchOn(activity)
        assertFalse(FloatingWindows.isShowing(FloatingCpuTemp::class.java))
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<MessageDialogFragment>().single()
        assertFalse(activity.findViewById<ThemeSwitch>(R.id.floating_window_switch).isChecked)
        // Its confirm button opens the system's overlay-permission screen for this app.
        dialog.callbacks!!.onConfirm()
        // The intent is read from the activity's shadow because onConfirm starts it from that
        // activity.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started.action)
        assertEquals("package:" + activity.packageName, started.data.toString())
    }

    @Test
    fun sizeAndColourReachAShownWindow() {
        ShadowSettings.setCanDrawOverlays(true)
        val activity = detailPage()
        switchOn(activity)
        val before = FloatingWindows.getContentView(FloatingCpuTemp::class.java)!!
        // Picking the large size stores "floating_size_large" and rebuilds the shown window's
        // content view, which is why the view fetched before is not the one fetched after.
        activity.findViewById<View>(R.id.floating_large_size).performClick()
        assertEquals("floating_size_large", PrefsHolder.sp.getString("key_floating_cpu_temp_size", null))
        val after = FloatingWindows.getContentView(FloatingCpuTemp::class.java)!!
        assertNotSame(before, after)
        // The expected width is 64 dp converted with the display density and truncated by toInt.
        val px = (64 * context.resources.displayMetrics.density).toInt()
        assertEquals(px, after.findViewById<View>(R.id.close_button).layoutParams.width)

        // The colour pick is checked on the view fetched after the resize. Its text must take the
        // scheme's text colour for key_floating_cpu_temp.
        activity.findViewById<View>(R.id.floating_color_white_check).performClick()
        assertEquals("color_white", PrefsHolder.sp.getString("key_floating_cpu_temp_color", null))
        val text = after.findViewById<TextView>(R.id.text_cpu_temp)
        assertEquals(FloatingStyler.buildColorScheme("key_floating_cpu_temp").textColor, text.currentTextColor)
    }

    @Test
    fun opacityRowOpensTheValuePopupAndStoresThePick() {
        // No overlay permission is set because this test uses only the settings page and shows no
        // window.
        val activity = detailPage()
        activity.findViewById<View>(R.id.floating_alpha_select).performClick()
        // The seek bar is looked up under the window's decor view, not under the page's own views.
        val seekBar = activity.window.decorView.findViewById<android.widget.SeekBar>(R.id.popup_seek_bar)
        // Setting the progress alone must store 60 under the alpha key and show "60%" on the
        // opacity row.
        seekBar.progress = 60
        assertEquals(60, PrefsHolder.sp.getInt("key_floating_cpu_temp_alpha", 0))
        assertEquals("60%", activity.findViewById<TextView>(R.id.floating_alpha).text.toString())
    }
}
