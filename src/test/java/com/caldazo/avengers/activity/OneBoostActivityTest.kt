/*
 * Runs the one-tap memory boost page against a faked ActivityManager. setUp reports 4 GB in total
 * with 1 GB free. It also swaps AppManager's IO dispatcher for one that raises free memory to 2 GB
 * and then runs each task inline, so the memory change happens exactly when the boost sends work
 * to IO. The page is expected to place its box beside the icon bounds from the intent, show the
 * used share before and after, report the freed share and finish. Without bounds, the box is
 * centred. tearDown puts Dispatchers.IO back because the dispatcher is a shared global.
 */
package com.caldazo.avengers.activity

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.widget.RelativeLayout
import android.widget.TextView
import com.caldazo.avengers.manager.AppManager
import com.caldazo.resources.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext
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
class OneBoostActivityTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Fetched fresh on each use from the current application's ActivityManager.
     */
    private val am get() = shadowOf(context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
    /**
     * totalMem is always 4L shl 30 (4 GB), and availGb is shifted the same way, so memory(1) means
     * 1 GB free and 3 of 4 GB in use.
     */
    private fun memory(availGb: Long) = am.setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 4L shl 30; availMem = availGb shl 30 })

    @Before
    fun setUp() {
        PrefsHolder.sp = context.getSharedPreferences("com.caldazo.marvel", Context.MODE_PRIVATE)
        AppManager.init(context)
        AppManager.stop()
        // 4 GB of RAM with 1 GB available; the kill (which reads the app list on this dispatcher) frees 1 GB
        memory(1)
        AppManager.ioDispatcher = object : CoroutineDispatcher() {
            // Each dispatch sets free memory to 2 GB and then runs the block on the calling
            // thread; repeated dispatches leave it at 2 GB.
            override fun dispatch(context: CoroutineContext, block: Runnable) { memory(2); block.run() }
        }
    }

    @After
    fun tearDown() {
        // Restores the global dispatcher so later tests do not run IO work inline.
        AppManager.ioDispatcher = Dispatchers.IO
    }

    private fun idleUntil(done: () -> Boolean) {
        // Up to 100 rounds of a 20 ms sleep plus 100 ms of main-looper time, taken only while the
        // condition is false. It returns without failing and leaves a timeout to the next
        // assertion.
        repeat(100) { if (!done()) { Thread.sleep(20); shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } }
    }

    @Test
    fun boostsBesideTheIconAndShowsWhatItFreed() {
        // an icon on the right half of the screen: the box ends 192 dp left of its right edge
        val intent = Intent(context, OneBoostActivity::class.java).apply { sourceBounds = Rect(250, 100, 300, 150) }
        val activity = Robolectric.buildActivity(OneBoostActivity::class.java, intent).setup().get()
        val box = activity.findViewById<android.view.View>(R.id.boost_container).layoutParams as RelativeLayout.LayoutParams
        assertEquals(100, box.topMargin)
        // The top margin is the icon's top, 100. The left margin is the icon's right edge, 300,
        // minus 192 dp in pixels, which is 108 at density 1.
        assertEquals(300 - (192 * context.resources.displayMetrics.density).toInt(), box.leftMargin)
        val percent = activity.findViewById<TextView>(R.id.ram_percent)
        val description = activity.findViewById<TextView>(R.id.description)
        // 75% is (4 − 1) / 4 GB in use, read before any work reaches the IO dispatcher.
        assertEquals("75%", percent.text.toString())
        assertEquals(activity.getString(R.string.ram_boost_ing), description.text.toString())

        idleUntil { percent.text.toString() != "75%" }
        // Once the dispatcher lifts free memory to 2 GB, use is (4 − 2) / 4 = 50%, and the drop of
        // 25 points is shown as the speed-up.
        assertEquals("50%", percent.text.toString())
        assertEquals("25% " + activity.getString(R.string.ram_boost_speedup), description.text.toString())
        // Three more seconds of looper time let the page's delayed finish run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutIconBoundsTheBoxIsCentred() {
        val activity = Robolectric.buildActivity(OneBoostActivity::class.java).setup().get()
        val box = activity.findViewById<android.view.View>(R.id.boost_container).layoutParams as RelativeLayout.LayoutParams
        // RelativeLayout stores TRUE for a rule with no anchor; this checks CENTER_IN_PARENT is
        // set when the intent carries no sourceBounds.
        assertEquals(RelativeLayout.TRUE, box.rules[RelativeLayout.CENTER_IN_PARENT])
    }
}
