/*
 * Starts UpgradeActivity with an UpgradeModel in the "upgrade_model" extra and checks that the
 * model's title and detail are shown. It also checks that the screenshot pager steps one page per
 * 3 s of main-looper time and that the upgrade and close buttons open the store page and finish
 * the activity.
 */
package com.caldazo.walkr.common

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.caldazo.walkr.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UpgradeActivityTest {

    /**
     * Each test builds a fresh activity, taken through create, start and resume by setup(). The
     * model holds three screenshots, so one indicator child per screenshot is expected.
     */
    private fun start(): UpgradeActivity {
        val model = UpgradeModel(
            arrayListOf(R.drawable.upgrade_screenshot_1, R.drawable.upgrade_screenshot_2, R.drawable.upgrade_screenshot_3),
            R.drawable.upgrade_icon, "Pro", "No ads", "Everything unlocked", "com.caldazo.hulk.pro"
        )
        val intent = Intent(RuntimeEnvironment.getApplication(), UpgradeActivity::class.java)
            .putExtra("upgrade_model", model)
        return Robolectric.buildActivity(UpgradeActivity::class.java, intent).setup().get()
    }

    @Test
    fun showsTheModelAndTurnsTheScreenshotsEvery3Seconds() {
        val activity = start()
        assertEquals("Pro", activity.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Everything unlocked", activity.findViewById<TextView>(R.id.detail).text.toString())
        val pager = activity.findViewById<ViewPager>(R.id.viewpager)
        val first = pager.currentItem
        // Only the position modulo the three screenshots is pinned, so any first page that maps to
        // the first screenshot passes, for example page 0, 3 or 6.
        assertEquals(0, first % 3)
        // 3100 ms covers one 3 s turn with a little slack but not a second turn, so exactly one
        // step is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
        assertEquals(first + 1, pager.currentItem)
        assertEquals(3, activity.findViewById<android.widget.LinearLayout>(R.id.indicator_layout).childCount)
    }

    @Test
    fun upgradeOpensTheStorePageAndCloseFinishes() {
        val activity = start()
        activity.findViewById<View>(R.id.upgrade).performClick()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("market://details?id=com.caldazo.hulk.pro"), opened.data)

        activity.findViewById<View>(R.id.close).performClick()
        // The idle lets any posted work from the close click run before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertTrue(activity.isFinishing)
    }
}
