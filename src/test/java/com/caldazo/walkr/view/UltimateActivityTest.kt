/*
 * Starts UltimateActivity directly with its six extras: resource ids for cover, icon, title,
 * subtitle and content, plus a package name. It checks the title, subtitle and icon the page shows
 * and what its action button does.
 */
package com.caldazo.walkr.view

import android.content.Intent
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.caldazo.walkr.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A page of an earlier version, started by its intent (nothing in this version opens it). */
@RunWith(RobolectricTestRunner::class)
class UltimateActivityTest {

    @Test
    fun showsTheExtrasAndTheButtonOpensTheAppThenCloses() {
        val intent = Intent(RuntimeEnvironment.getApplication(), UltimateActivity::class.java)
            .putExtra("cover_res_id", R.drawable.upgrade_screenshot_1)
            .putExtra("icon_res_id", R.drawable.upgrade_icon)
            .putExtra("title_res_id", R.string.upgrade_title)
            .putExtra("subtitle_res_id", R.string.upgrade_content)
            .putExtra("content_res_id", R.string.calendar_date)
            .putExtra("package_name", "com.caldazo.hulk.pro")
        // setup() runs create, start and resume, and the idle then runs whatever those posted, so
        // the views are filled before they are read.
        val page = Robolectric.buildActivity(UltimateActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(page.getString(R.string.upgrade_title), page.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(page.getString(R.string.upgrade_content), page.findViewById<TextView>(R.id.subtitle).text.toString())
        // Robolectric's drawable shadow records the resource id a drawable was created from, so
        // the icon is checked by id and not by pixels.
        assertEquals(R.drawable.upgrade_icon, shadowOf(page.findViewById<ImageView>(R.id.icon).drawable).createdFromResId)

        page.findViewById<TextView>(R.id.action).performClick()
        // not installed here, so its store page opens
        assertEquals("market://details?id=com.caldazo.hulk.pro", shadowOf(page).nextStartedActivity.dataString)
        // The same click that started the store intent also finishes the page.
        assertTrue(page.isFinishing)
    }
}
