/*
 * Robolectric tests that drive the floating crosshair. Turning on the activity's switch attaches
 * the reticle through SniperWindow, and taps on the reticle or calls to SniperClickListener then
 * move or scale it, with each new value written to shared preferences. Every test starts from
 * cleared preferences holding only a style of 3, with overlay drawing allowed. tearDown detaches
 * the window, so the next test starts with no reticle attached. The views are read through
 * SniperWindow's shared fields rather than through the activity.
 */
package com.caldazo.avengers.floating

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.sniper.SniperClickListener
import app.sniper.SniperWindow
import com.caldazo.avengers.R
import com.caldazo.avengers.floating.activity.FloatingCrosshairActivity
import com.caldazo.walkr.theme.ThemeIcon
import app.prefs.PrefsHolder
import org.junit.After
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

@RunWith(RobolectricTestRunner::class)
class CrosshairTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        PrefsHolder.sp = context.getSharedPreferences("com.caldazo.marvel", Context.MODE_PRIVATE)
        // clear() runs before putInt, so style 3 is the only stored value; the first test expects
        // that style to show the red reticle drawable.
        PrefsHolder.sp.edit().clear().putInt("key_sniper_style", 3).commit()
        ShadowSettings.setCanDrawOverlays(true)
        // SniperWindow keeps its views across tests: build them again for this application.
        SniperWindow.screenHalfWidth = 0
    }

    @After
    fun tearDown() {
        // The listener is run on a throwaway View, and runCatching keeps a failure in cleanup from
        // hiding the test's own result.
        runCatching { SniperClickListener(1).onClick(View(context)) }
        // removeView is called only while the window is attached, because the window manager
        // throws for a view it does not hold.
        runCatching { if (SniperWindow.isAttached()) SniperWindow.windowManager.removeView(SniperWindow.floatingSniperView) }
    }

    private fun switchOn(): FloatingCrosshairActivity {
        val activity = Robolectric.buildActivity(FloatingCrosshairActivity::class.java).setup().get()
        activity.floatingSwitch.isChecked = true
        // Idling runs the main-looper tasks posted by the switch change, so the window is attached
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * This is a getter, so each read looks the view up again in whatever floatingSniperView
     * SniperWindow holds at that moment.
     */
    private val reticle get() = SniperWindow.floatingSniperView.findViewById<ThemeIcon>(R.id.sniper_float_image)

    @Test
    fun switchAddsTheReticleInTheStoredStyle() {
        switchOn()
        assertTrue(SniperWindow.isAttached())
        assertEquals(R.drawable.sniper_color_red, reticle.imageResId)
    }

    @Test
    fun nudgeMovesTheReticleAndIsStored() {
        switchOn()
        val x = SniperWindow.floatingSniperView.originX
        SniperClickListener(3).onClick(reticle)
        // Preferences were cleared, so the stored increment starts from 0. With originX at x
        // before the tap, one nudge gives x + 10 on screen and 10 in key_increment_x.
        assertEquals(x + 10, SniperWindow.floatingSniperView.originX)
        assertEquals(10, PrefsHolder.sp.getInt("key_increment_x", 0))
    }

    @Test
    fun scaleMinusMakesItSmaller() {
        switchOn()
        // The width is read before any tap, so the comparison below sees the change made by one
        // minus step.
        val width = reticle.layoutParams.width
        // A tap on the reticle opens the panel.
        reticle.performClick()
        val panel = SniperWindow.floatingCtrlView.contentView!!
        panel.findViewById<View>(R.id.scale_minus).performClick()
        assertTrue(reticle.layoutParams.width < width)
        // The value checked is the one after a single minus step, both as stored (190) and as
        // shown in the panel's label ("190%").
        assertEquals(190, PrefsHolder.sp.getInt("key_sniper_scale", 0))
        assertEquals("190%", panel.findViewById<TextView>(R.id.scale_value).text.toString())
    }
}
