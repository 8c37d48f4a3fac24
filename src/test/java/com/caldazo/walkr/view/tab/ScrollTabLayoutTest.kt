/*
 * Binds a ScrollTabLayout to a ViewPager through one small adapter that is both the PagerAdapter
 * and the layout's TabAdapterCallback. It then checks the strip in both directions: a tab click
 * changes the page, a page change moves the current tab, and setTabName renames the tabs in place.
 */
package com.caldazo.walkr.view.tab

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A plain Application replaces the manifest's application class, so that class is not created for
 * this view test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScrollTabLayoutTest {

    /**
     * Each page is a TextView added to the container and returned as its own key object, hence the
     * identity check in isViewFromObject. The titles double as tab names, and getPageIcon returns
     * 0 for every tab.
     */
    private class Pages(private val titles: List<String>) : PagerAdapter(), ScrollTabLayout.TabAdapterCallback {
        override fun getCount() = titles.size
        override fun isViewFromObject(view: View, obj: Any) = view === obj
        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            TextView(container.context).also { it.text = titles[position]; container.addView(it) }
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        override fun getPageTitle(position: Int): String = titles[position]
        override fun getPageIcon(position: Int) = 0
        override fun getTabCount() = titles.size
    }

    /**
     * Reads a tab's label as the second child of that tab's ViewGroup in tabContainer, which ties
     * the test to this child order.
     */
    private fun title(tabs: ScrollTabLayout, i: Int) =
        ((tabs.tabContainer.getChildAt(i) as ViewGroup).getChildAt(1) as TextView).text.toString()

    @Test
    fun tapsAndSwipesSwitchTabAndPageTogether() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        val tabs = ScrollTabLayout(activity)
        val pager = ViewPager(activity).apply { id = View.generateViewId() }
        root.addView(tabs, LinearLayout.LayoutParams(-1, -2))
        root.addView(pager, LinearLayout.LayoutParams(-1, 0, 1f))
        activity.setContentView(root)
        val pages = Pages(listOf("Battery", "Floating", "Sensor"))
        pager.adapter = pages
        tabs.bindAdapter(pager, pages)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(3, tabs.tabContainer.childCount)
        assertEquals("Floating", title(tabs, 1))

        // a tap on a tab shows its page
        tabs.tabContainer.getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, pager.currentItem)
        assertEquals(2, tabs.currentPosition)
        // previousPosition still holds 0, the tab that was current before the click on tab 2.
        assertEquals(0, tabs.previousPosition)

        // a page change (a swipe settling) moves the current tab along
        pager.setCurrentItem(1, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, tabs.currentPosition)

        tabs.setTabName(listOf("A 1", "B 2", "C 3"))
        assertEquals("C 3", title(tabs, 2))
    }
}
