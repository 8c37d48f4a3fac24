/*
 * Robolectric test that the CPU statistics picker draws its history curves from the cpu_freq
 * table. The setup has two cores with a 2 GHz maximum under a temporary sysRoot and two recorded
 * rounds, and the picker is shown on a bare FragmentActivity. The curves fill in asynchronously,
 * so the test polls: it idles the main looper, reads every row's curve points and stops once they
 * match. It tries up to 50 times with 20 ms sleeps, about one second, before the final assertions.
 */
package com.caldazo.avengers.fragment

import android.content.Context
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import com.caldazo.avengers.manager.DBManager
import com.caldazo.walkr.math.MathCurveView
import java.io.File
import java.math.BigDecimal
import java.nio.file.Files
import app.prefs.PrefsHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class CpuStatisticPickerTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Test
    fun thePickerShowsTheRecordedFrequencyHistory() {
        PrefsHolder.sp = context.getSharedPreferences("com.caldazo.marvel", Context.MODE_PRIVATE)
        AppManager.init(context)
        AppManager.stop()
        // Two cores at 2 GHz maximum.
        val root = Files.createTempDirectory("cpu").toFile()
        for (i in 0 until 2) {
            File(root, "sys/devices/system/cpu/cpu$i/cpufreq").apply { mkdirs() }
                .resolve("cpuinfo_max_freq").writeText("2000000\n")
        }
        AppManager.sysRoot = root.path
        // Two recorded rounds, oldest first.
        DBManager.dbHelper.writableDatabase.delete("cpu_freq", null, null)
        DBManager.getDao().insert(listOf(1000000L, 2000000L))
        DBManager.getDao().insert(listOf(500000L, 1500000L))

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).also {
            it.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar)
        }.setup().get()
        CpuStatisticPicker.show(activity)
        shadowOf(Looper.getMainLooper()).idle()
        val picker = activity.supportFragmentManager.findFragmentByTag("CpuStatisticPicker") as CpuStatisticPicker
        val list = picker.getRootView().findViewById<RecyclerView>(R.id.recycler_view)

        // the total curve (average percent of the maxima) and one curve a core (kHz), oldest point first
        val expected = listOf(listOf(75, 50), listOf(1000000, 500000), listOf(2000000, 1500000))
        var curves: List<List<Int>> = emptyList()
        for (round in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            curves = (0 until list.childCount).map { i ->
                list.getChildAt(i).findViewById<MathCurveView>(R.id.math_curve).getPrimaryPoints().map(BigDecimal::toInt)
            }
            if (curves == expected) break
            // Real time passes between polls, because idle() only runs what is already queued on
            // the main looper.
            Thread.sleep(20)
        }
        // The rows are one item of the total type followed by one item per core, in the same order
        // as the expected curves.
        assertEquals(listOf(1005, 1006, 1006), (list.adapter as app.adapter.PresenterAdapter).items.map { it.type })
        assertEquals(expected, curves)
    }
}
