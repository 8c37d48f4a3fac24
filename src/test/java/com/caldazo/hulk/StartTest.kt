/*
 * Launches the app from its launcher, through the splash, with StartHost.launch. It checks that
 * the screen it opens is HomeActivity, with three pager pages and their titles shown in the tab
 * strip.
 */
package com.caldazo.hulk

import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun startReachesHomeWithThreeTabs() {
        val home = StartHost.launch()
        assertTrue(home is HomeActivity)
        val pager = home.findViewById<ViewPager>(R.id.tab_view_pager)!!
        assertEquals(3, pager.adapter!!.count)
        // the tab titles, read from the tab strip alone
        val texts = StartHost.visibleTexts(home.findViewById(R.id.home_scroll_tabs)!!)
        // This order is the strip's child order, because visibleTexts walks the views depth first.
        assertEquals(listOf("Battery", "Floating", "Sensor"), texts)
    }
}
