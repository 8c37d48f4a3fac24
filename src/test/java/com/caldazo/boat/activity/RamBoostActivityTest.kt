/*
 * Tests RAM boost and the running-apps list against one fake installed package, with
 * ActivityManager memory set to 4 GB total and 1 GB available. setUp stops the AppManager loop and
 * makes its IO work run inline on the test thread. The boost test follows the screen from the
 * figure it computes, through a clean run, to finishing on a second tap. The running-apps test
 * checks the row types and span sizes of the grid.
 */
package com.caldazo.boat.activity

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import app.adapter.ItemIds
import app.adapter.PresenterAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.avengers.activity.RamRunningActivity
import com.caldazo.avengers.adapter.ItemAdapter
import com.caldazo.walkr.view.WRecyclerView
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import kotlinx.coroutines.Dispatchers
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RamBoostActivityTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        PrefsHolder.sp = context.getSharedPreferences("com.caldazo.marvel", Context.MODE_PRIVATE)
        AppManager.init(context)
        AppManager.stop()
        // Unconfined keeps the background reads on the test thread, so looper idling is enough to
        // see their results; tearDown puts Dispatchers.IO back.
        AppManager.ioDispatcher = Dispatchers.Unconfined
        // 4 GB of RAM, 1 GB available: 3 GB held by the running processes.
        shadowOf(context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setMemoryInfo(
            ActivityManager.MemoryInfo().apply { totalMem = 4L shl 30; availMem = 1L shl 30 })
        // One installed package is the app the running lists are expected to show.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.test.running"
            applicationInfo = ApplicationInfo().apply {
                sourceDir = java.io.File.createTempFile("apk", ".apk").path
                packageName = "com.test.running"; nonLocalizedLabel = "Running" }
        })
        AppManager.loadApps(context)
    }

    @After
    fun tearDown() {
        AppManager.ioDispatcher = Dispatchers.IO
    }

    @Test
    fun theBoostRunsAndShowsTheRamItComputed() {
        val activity = Robolectric.buildActivity(RamBoostActivity::class.java).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // 4 GB total minus 1 GB available leaves 3 × 2^30 bytes, shown as "3.00" with unit "GB".
        assertEquals("3.00", activity.findViewById<TextView>(R.id.ram_size).text.toString())
        assertEquals("GB", activity.findViewById<TextView>(R.id.ram_unit).text.toString())
        val adapter = activity.findViewById<RecyclerView>(R.id.recycler_view).adapter as WRecyclerView.ItemAdapter
        // Rows of type 1020 carry AppInfo, and only the installed package is among them.
        assertEquals(listOf("com.test.running"),
            adapter.items.filter { it.type == 1020 }.map { (it.arg1 as com.caldazo.avengers.manager.AppInfo).packageName })
        // Position 1 holds the app row.
        val row = activity.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("com.test.running", row.findViewById<TextView>(R.id.app_list_item_package_name).text.toString())

        activity.findViewById<View>(R.id.button_clean).performClick()
        // Six seconds of looper time let the clean run finish.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(activity.getString(R.string.boost_complete), activity.findViewById<TextView>(R.id.ram_size).text.toString())
        // At the end the list holds a single model of type 1022 carrying the 3 GB figure in bytes.
        assertEquals(listOf(app.model.Model(1022, 3L shl 30)), adapter.items)

        // the run is over: the button leaves the screen
        activity.findViewById<View>(R.id.button_clean).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theRunningAppsPageShowsTheSamePackagesInAGridBetweenFullWidthSpacers() {
        val activity = Robolectric.buildActivity(RamRunningActivity::class.java).setup().get()
        val list = activity.findViewById<WRecyclerView>(lib.core.res.R.id.view_list)
        val adapter = list.adapter as ItemAdapter
        // Polls up to 50 times, sleeping 20 ms and running 100 ms of looper time each round, until
        // the list fills.
        repeat(50) { if (adapter.items.isEmpty()) { Thread.sleep(20); shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } }
        // The app row sits between two spacer rows of the same type.
        assertEquals(listOf(666006, 1012, 666006), (0 until adapter.itemCount).map { adapter.getItemViewType(it) })
        val spans = (list.layoutManager as GridLayoutManager).spanSizeLookup
        // The spacers span all 3 columns, and the app row takes 1.
        assertEquals(listOf(3, 1, 3), (0 until adapter.itemCount).map { spans.getSpanSize(it) })
        // Zero specs measure unbounded; the layout pass then creates holders so position 1 can be
        // read.
        list.measure(0, 0); list.layout(0, 0, 320, 480)
        assertEquals("com.test.running", (list.findViewHolderForAdapterPosition(1)!!.itemView as TextView).text.toString())
    }
}
