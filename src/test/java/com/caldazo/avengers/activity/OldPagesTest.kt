package com.caldazo.avengers.activity

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.avengers.battery.BatterySaverFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Pages of an earlier version, started by their intents (nothing in this version opens them). */
@RunWith(RobolectricTestRunner::class)
class OldPagesTest {

    @Test
    fun developerLinkOpensTheStorePage() {
        val page = Robolectric.buildActivity(DeveloperActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val link = page.findViewById<TextView>(R.id.developer_link)
        assertEquals(page.getString(R.string.old_developer_link), link.text.toString())

        link.performClick()
        // nextStartedActivity returns the latest intent started and not yet read, or null if the
        // click started none.
        val intent = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("market://details?id=${page.packageName}", intent.dataString)
    }

    @Test
    fun rateButtonOpensTheStorePageAndCloses() {
        val page = Robolectric.buildActivity(RatingActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        page.findViewById<TextView>(R.id.button_rate).performClick()
        assertEquals("market://details?id=${page.packageName}", shadowOf(page).nextStartedActivity.dataString)
        // The page finishes in the same click that starts the link.
        assertTrue(page.isFinishing)
    }

    @Test
    fun batterySaverPageHostsTheSaverList() {
        val page = Robolectric.buildActivity(BatSaveActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(page.getString(R.string.title_battery_saver),
            page.findViewById<TextView>(R.id.toolbar_title).text.toString())
        // The fragment is looked up by container id, so this also checks that it was placed in
        // fragment_container.
        val fragment = page.supportFragmentManager.findFragmentById(R.id.fragment_container)
        assertTrue(fragment is BatterySaverFragment)
        assertTrue((fragment as BatterySaverFragment).adapter.items.isNotEmpty())
    }
}
