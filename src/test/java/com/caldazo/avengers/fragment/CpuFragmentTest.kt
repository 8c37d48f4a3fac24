/*
 * Robolectric test that builds the CPU page from readings injected into AppManager and DBManager
 * instead of the device. A temporary directory set as sysRoot holds one cpuinfo_max_freq file for
 * each of four cores. Current frequencies and a temperature path are set directly, and two rows go
 * into the cpu_freq table. With ioDispatcher switched to Main, the page's loading runs on the
 * looper the test idles. The fragment is then added to a bare FragmentActivity, and its adapter
 * items, drawn rows and cooler panel are checked. The 3000dp-tall screen lets the RecyclerView lay
 * out the rows read below as children.
 */
package com.caldazo.avengers.fragment

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import com.caldazo.avengers.manager.DBManager
import com.caldazo.walkr.math.MathCurveView
import java.io.File
import java.nio.file.Files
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
class CpuFragmentTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Test
    fun theMidCpuPageShowsCoreRowsFromAppManagerReadings() {
        PrefsHolder.sp = context.getSharedPreferences("com.caldazo.marvel", Context.MODE_PRIVATE)
        AppManager.init(context)
        AppManager.stop()
        // Four cores at 2 GHz maximum, 1 GHz now, 45 degrees.
        val root = Files.createTempDirectory("cpu").toFile()
        for (i in 0 until 4) {
            // Each core gets the sysfs-style path under root. The 2000000 maximum is in kHz, which
            // is why it shows as "2.00 GHz" below.
            File(root, "sys/devices/system/cpu/cpu$i/cpufreq").apply { mkdirs() }
                .resolve("cpuinfo_max_freq").writeText("2000000\n")
        }
        val temp = File(root, "temp").apply { writeText("45000\n") }
        AppManager.sysRoot = root.path
        AppManager.setCurFrequencies(arrayListOf(1000000L, 1000000L, 1000000L, 1000000L))
        AppManager.tempPaths = mutableListOf(temp.path)
        // The Main dispatcher makes the loading finish inside the idle() call below. The last line
        // sets it back to IO.
        AppManager.ioDispatcher = Dispatchers.Main
        // two recorded rounds of core 0, oldest first
        DBManager.dbHelper.writableDatabase.delete("cpu_freq", null, null)
        DBManager.getDao().insert(listOf(1500000L))
        DBManager.getDao().insert(listOf(500000L))

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).also {
            it.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar)
        }.setup().get()
        val fragment = CpuFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        // The item types are compared in full and in order, so any added, missing or moved item
        // fails the test.
        assertEquals(listOf(666005, 1001, 1002, 103, 1004, 1004, 1004, 1004, 666005), fragment.adapter.items.map { it.type })
        val rows = (0 until fragment.recyclerView.childCount).map { fragment.recyclerView.getChildAt(it) }
        // the facts row: the core count; the load row: two columns of two cores
        val info = rows.first { it.findViewById<View>(R.id.y0) != null }
        assertEquals("4", info.findViewById<TextView>(R.id.y0).text.toString())
        val bars = rows.first { it.findViewById<View>(R.id.n1) != null }
        assertEquals(2, bars.findViewById<LinearLayout>(R.id.n1).childCount)
        assertEquals(2, bars.findViewById<LinearLayout>(R.id.L1).childCount)
        // each core row: its maximum and current frequency
        val cores = rows.filter { it.findViewById<View>(R.id.U0) != null }
        assertEquals(4, cores.size)
        assertEquals("2.00 GHz", cores[0].findViewById<TextView>(R.id.U0).text.toString())
        // The 1000000 kHz current frequency set above shows as "1.00 GHz".
        assertEquals("1.00 GHz", cores[0].findViewById<TextView>(R.id.T0).text.toString())
        // its curve starts with the recorded rounds
        assertEquals(listOf(1500000, 500000), cores[0].findViewById<MathCurveView>(R.id.I0).getPrimaryPoints().map { it.toInt() })
        // the cooler panel is the default one and shows the temperature
        assertEquals(View.VISIBLE, fragment.root.findViewById<View>(R.id.cpu_cool_float).visibility)
        assertTrue(fragment.root.findViewById<TextView>(R.id.r2).text.toString().contains("45"))
        // its tap opens the cooler only when unlocked: locked, it shows a toast
        fragment.root.findViewById<View>(R.id.cpu_cool_float).performClick()
        assertEquals(activity.getString(R.string.g0), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        org.junit.Assert.assertNull(shadowOf(activity).nextStartedActivity)
        AppManager.ioDispatcher = Dispatchers.IO
    }
}
