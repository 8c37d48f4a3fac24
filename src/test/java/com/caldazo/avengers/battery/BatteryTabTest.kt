/*
 * Covers the battery saver tab and BatterySaveManager, each test starting from an empty
 * preferences file. The tab tests host BatterySaverFragment in a plain FragmentActivity. The mode
 * tests call the manager directly and read the system settings and Wi-Fi state it changes. Turning
 * the saver on in long life mode should store the switch and the mode, set a 15 s screen timeout
 * and 20% brightness, switch Wi-Fi off and tell registered listeners to refresh. The custom mode
 * applies whatever custom values are stored when it is called, and the custom pickers store the
 * option that was tapped.
 */
package com.caldazo.avengers.battery

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.caldazo.avengers.R
import app.prefs.PrefsHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class BatteryTabTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun prefs() {
        PrefsHolder.sp = context.getSharedPreferences("com.caldazo.marvel", Context.MODE_PRIVATE)
        // Clearing keeps stored modes and custom values from one test reaching the next.
        PrefsHolder.sp.edit().clear().commit()
    }

    /**
     * Polls for at most five seconds of wall time, idling the main looper and sleeping 20 ms
     * between checks. It returns quietly on timeout and leaves the failure to the assertions that
     * follow.
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun batteryTab(): BatterySaverFragment {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The home screen's rows use AppCompat widgets (ThemeSwitch).
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar)
        val activity = controller.setup().get()
        val fragment = BatterySaverFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    /**
     * A 1600 dp screen height lets the RecyclerView lay out every row at once, so its children
     * include all three switch rows.
     */
    @Test
    @Config(qualifiers = "h1600dp")
    fun tabDrawsTheThreeSaverModes() {
        val fragment = batteryTab()

        // Each mode is drawn with its title and a switch.
        val shown = (0 until fragment.recyclerView.childCount)
            .map { fragment.recyclerView.getChildAt(it) }
            .filter { it.findViewById<View>(R.id.view_swicher) != null }
            .map { it.findViewById<TextView>(R.id.item_title).text.toString() }
        // Rows that have a view_swicher are matched against the three titles, in on-screen order.
        assertEquals(
            listOf(R.string.battery_saver_state, R.string.battery_saver_quick_settings, R.string.saver_mode)
                .map { context.getString(it) },
            shown
        )
    }

    @Test
    fun switchingAModeOnAppliesAndStoresIt() {
        val wifi = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        @Suppress("DEPRECATION")
        wifi.isWifiEnabled = true
        // Counts refreshSwitch calls made through the manager's listener list; the wait below
        // needs at least two.
        var refreshed = 0
        val row = object : BatteryInfo.BatteryInfoListener {
            override fun refreshSwitch() {
                refreshed++
            }
        }
        // The listener joins the shared manager's list and is removed at the end of the test.
        BatterySaveManager.listeners.add(row)

        BatterySaveManager.setSaverMode(BatterySaveManager.MODE_LONG_LIFE)
        BatterySaveManager.setSaverSwitch(true)
        // The wait ends once the timeout setting reads 15000 ms and two refreshes have happened,
        // or after five seconds.
        waitFor { Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, 0) == 15000 && refreshed >= 2 }

        assertTrue(PrefsHolder.sp.getBoolean("KEY_SAVER_SWITCH", false))
        assertEquals("SAVER_MODE_LONG_LIFE", PrefsHolder.sp.getString("KEY_SAVER_MODE", null))
        assertEquals(15000, Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT))
        // Brightness uses the 0..255 scale: 20 * 255 / 100 is 51 in integer arithmetic.
        assertEquals(20 * 255 / 100, Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS))
        // Wi-Fi was switched on at the start, and the long life mode is expected to have turned it
        // off.
        @Suppress("DEPRECATION")
        assertFalse(wifi.isWifiEnabled)
        assertTrue(refreshed >= 2)
        BatterySaveManager.listeners.remove(row)
        BatterySaveManager.setSaverSwitch(false)
    }

    @Test
    fun aCustomOptionChangesWhatTheModeApplies() {
        // The custom values are a 120 s timeout, 40% brightness and haptic feedback on.
        PrefsHolder.sp.edit().putInt("MODE_CUSTOM_TIME_OUT", 120).putInt("MODE_CUSTOM_BRIGHT", 40)
            .putBoolean("MODE_CUSTOM_HAPTIC", true).commit()
        val applied = BatterySaveManager.applyMode(context, BatterySaveManager.MODE_CUSTOM)
        // applyMode returns what it applied. Its timeout is in seconds while the setting is in
        // milliseconds, so 120 becomes 120000.
        assertEquals(120, applied.timeout)
        assertEquals(120000, Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT))
        // 40 * 255 / 100 = 102 on the 0..255 brightness scale.
        assertEquals(40 * 255 / 100, Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS))
        assertEquals(1, Settings.System.getInt(context.contentResolver, Settings.System.HAPTIC_FEEDBACK_ENABLED))

        // Changing only the stored timeout and applying again shows the value is read on each
        // call: 30 s becomes 30000 ms.
        PrefsHolder.sp.edit().putInt("MODE_CUSTOM_TIME_OUT", 30).commit()
        BatterySaveManager.applyMode(context, BatterySaveManager.MODE_CUSTOM)
        assertEquals(30000, Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT))
    }

    @Test
    fun customPickersStoreTheTappedRow() {
        val fragment = batteryTab()
        // Scrolls to the last row so the custom option rows are attached before findViewById looks
        // them up.
        fragment.recyclerView.scrollToPosition(fragment.adapter.itemCount - 1)
        shadowOf(Looper.getMainLooper()).idle()
        // Taps a row, then in the newest fragment of the parent manager taps an option and the
        // positive button.
        fun pick(row: Int, item: Int) {
            fragment.recyclerView.findViewById<View>(row).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = fragment.parentFragmentManager.fragments.last().requireView()
            dialog.findViewById<View>(item).performClick()
            dialog.findViewById<View>(R.id.button_positive).performClick()
        }
        pick(R.id.mode_custom_brightness, R.id.item_4_layout)
        pick(R.id.mode_custom_timeout, R.id.item_4_layout_0)
        // The option item_4_layout stores 40 for brightness, and item_4_layout_0 stores 300 for
        // the timeout.
        assertEquals(40, PrefsHolder.sp.getInt("MODE_CUSTOM_BRIGHT", 0))
        assertEquals(300, PrefsHolder.sp.getInt("MODE_CUSTOM_TIME_OUT", 0))
    }
}
