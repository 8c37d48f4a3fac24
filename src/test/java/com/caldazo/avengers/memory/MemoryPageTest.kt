/*
 * Checks the memory page: MemoryFragment is added to a bare FragmentActivity, and the test checks
 * the order of item types in its adapter. It then posts an AnalyticsEvent on the bus and checks
 * that the adapter's list object is replaced. The list is filled only after background work, so
 * both phases poll: they idle the main looper and sleep in turns until the change shows.
 */
package com.caldazo.avengers.memory

import android.content.Context
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.adapter.ItemIds
import com.caldazo.avengers.manager.AppManager
import app.prefs.PrefsHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MemoryPageTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Test
    fun thePageShowsRamUseAndTheMeminfoEntry() {
        // Preferences and AppManager are set up the same way as in the other screen tests, with
        // the polling loop stopped.
        PrefsHolder.sp = context.getSharedPreferences("com.caldazo.marvel", Context.MODE_PRIVATE)
        AppManager.init(context)
        AppManager.stop()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The AppCompat theme is set before the fragment is added, so the fragment's views inflate
        // under it.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val fragment = MemoryFragment()
        // commitNow attaches the fragment at once, so its adapter exists before polling starts.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // /proc/swaps is read on the IO dispatcher; the list is set back on the main thread.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (fragment.getRecyclerAdapter().items.isNotEmpty()) break
            Thread.sleep(50)
        }

        val types = fragment.getRecyclerAdapter().items.map { it.type }
        assertEquals(listOf(ItemIds.TITLE, ItemIds.MEMORY_MODE, ItemIds.CARD_WITH_FOOTER, ItemIds.SPACE, ItemIds.MEMORY_INFO, ItemIds.TITLE), types.take(6))
        // the devices' rows, then the bottom space
        assertEquals(ItemIds.SPACE, types.last())

        // a "permission_request" event on the bus builds the list again
        val shown = fragment.getRecyclerAdapter().items
        z3.EventBus.getDefault().post(model.AnalyticsEvent("permission_request"))
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            // Compares with !==, so a new list object counts even if its items are equal.
            if (fragment.getRecyclerAdapter().items !== shown) break
            Thread.sleep(50)
        }
        org.junit.Assert.assertNotSame(shown, fragment.getRecyclerAdapter().items)
    }
}
