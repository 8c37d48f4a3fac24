/*
 * Robolectric test of the memory page, fed by AppManager readings set by hand: a total of 8 GiB,
 * two available readings, and one installed app loaded through loadApps. With ioDispatcher on
 * Main, adding MemFragment and idling the looper fills the adapter. The test checks the leading
 * item types, the RAM row's percentage and curve, and the app card's label. Finally it removes the
 * fragment and runs a clean, and checks that the removed page's clean_size text is left as it was.
 */
package com.caldazo.avengers.fragment

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import com.caldazo.avengers.manager.CleanManager
import com.caldazo.walkr.math.MathCurveView
import app.prefs.PrefsHolder
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class MemFragmentTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Test
    fun theMidMemoryPageShowsRamUseAndTheAppCards() {
        PrefsHolder.sp = context.getSharedPreferences("com.caldazo.marvel", Context.MODE_PRIVATE)
        AppManager.init(context)
        AppManager.stop()
        AppManager.ioDispatcher = Dispatchers.Main
        // 8 GiB; 4 GiB available in the last round, 2 GiB now: 75 % in use.
        AppManager.setMemTotal(8L shl 30)
        // The list is cleared first, so only the two readings below make up the curve.
        AppManager.memAvails.clear()
        AppManager.setMemAvail(4L shl 30)
        // In use is total minus available: 8 − 4 = 4 GiB, then 8 − 2 = 6 GiB, and 6 of 8 is 75 %.
        AppManager.setMemAvail(2L shl 30)
        val app = ApplicationInfo().apply {
            packageName = "com.example.mapper"
            nonLocalizedLabel = "Mapper"
        }
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = app.packageName
            applicationInfo = app
        })
        // loadApps runs after the package is installed, so its list includes "Mapper".
        AppManager.loadApps(context)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).also {
            it.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar)
        }.setup().get()
        val fragment = MemFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val types = fragment.adapter.items.map { it.type }
        assertEquals(listOf(666005, 1030, 1032), types.take(3))
        assertTrue(types.count { it == 1031 } % 2 == 0)
        val rows = (0 until fragment.recyclerView.childCount).map { fragment.recyclerView.getChildAt(it) }
        // the RAM curve row shows the share in use
        val curve = rows.first { it.findViewById<TextView>(R.id.mem_usage_percent) != null }
        assertEquals("75", curve.findViewById<TextView>(R.id.mem_usage_percent).text.toString())
        // its curve: the RAM in use at each reading, oldest first
        assertEquals(listOf(4L shl 30, 6L shl 30),
            curve.findViewById<MathCurveView>(R.id.mem_curve).getPrimaryPoints().map { it.toLong() })
        // one card an app, with its name
        val labels = rows.mapNotNull { it.findViewById<TextView>(R.id.mem_app_label)?.text?.toString() }
        assertTrue(labels.toString(), "Mapper" in labels)
        // the page gone, a clean no longer writes into its clean panel
        val cleanSize = fragment.root.findViewById<TextView>(R.id.clean_size)
        // This sentinel text would change if a clean still wrote into the panel after the page was
        // removed.
        cleanSize.text = "12 MB"
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        CleanManager.clean()
        assertEquals("12 MB", cleanSize.text.toString())
        // The dispatcher is set back to IO for code that runs after this test.
        AppManager.ioDispatcher = Dispatchers.IO
    }
}
