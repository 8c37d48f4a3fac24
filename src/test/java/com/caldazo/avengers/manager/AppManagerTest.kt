/*
 * Tests the AppManager singleton under Robolectric without real hardware files. fakeSys points its
 * sysRoot and tempPaths at a temporary folder holding fake cpufreq and thermal files, and battery
 * delivers level and temperature through a sticky ACTION_BATTERY_CHANGED broadcast. The IO
 * dispatcher is swapped for Unconfined, so reads run inline and looper idling or runBlocking sees
 * their results at once. AppManager state is shared between tests, so setUp and tearDown stop its
 * loop and restore the dispatcher and root. The last two tests cover the installed-app scopes and
 * the game_boost rows that DBManager writes.
 */
package com.caldazo.avengers.manager

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.BatteryManager
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppManagerTest {
    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so each fakeSys tree
     * starts empty.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * A getter rather than a stored value, so each test reads the application of its own
     * Robolectric environment.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /** Two cores: core 0 at 500 of 2000 MHz, core 1 at 1500 of 2000 MHz; thermal file 45000 (m°C). */
    private fun fakeSys(withFreq: Boolean = true, temp: String? = "45000") {
        // Per core this gives 500000/2000000 = 25 % and 1500000/2000000 = 75 %; combined it gives
        // (500000 + 1500000) / (2 × 2000000) = 50 %, the numbers the tests expect.
        for (i in 0..1) {
            // The cpufreq directories are made even when withFreq is false, so that case has
            // directories but no files.
            val dir = File(tmp.root, "sys/devices/system/cpu/cpu$i/cpufreq").apply { mkdirs() }
            if (withFreq) {
                // The trailing newline checks that the readers parse the value despite the line
                // break.
                File(dir, "scaling_cur_freq").writeText(if (i == 0) "500000\n" else "1500000\n")
                File(dir, "cpuinfo_max_freq").writeText("2000000\n")
            }
        }
        AppManager.sysRoot = tmp.root.path
        // A null temp leaves the list empty, so no thermal file is read and the battery fallback
        // is used.
        AppManager.tempPaths = if (temp == null) mutableListOf() else
            mutableListOf(File(tmp.root, "temp").apply { writeText(temp + "\n") }.path)
    }

    /**
     * Level is out of a scale of 100, and temperature is in tenths of a degree, so 300 is read
     * back as 30 °C.
     */
    private fun battery(level: Int, tenthsCelsius: Int) {
        context.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsCelsius)
        )
        // Called after the broadcast so it can pick up the sticky intent just stored.
        AppManager.refreshBattery()
    }

    @Before
    fun setUp() {
        // Stops any loop an earlier test left running before the dispatcher is replaced.
        AppManager.stop()
        AppManager.ioDispatcher = Dispatchers.Unconfined
    }

    @After
    fun tearDown() {
        AppManager.stop()
        AppManager.sysRoot = ""
        AppManager.ioDispatcher = Dispatchers.IO
    }

    @Test
    fun registeredListenersReceiveReadingsFromTheLoop() {
        fakeSys()
        battery(80, 300)
        val temps = ArrayList<Int>()
        val rams = ArrayList<Int>()
        var cpu: List<Int>? = null
        var battery: Battery? = null
        val tempListener = IntCallback { temps.add(it) }
        AppManager.addTempListener(tempListener)
        AppManager.addValueListener(IntCallback { rams.add(it) })
        val cpuListener = object : AppManager.FrequencyListener {
            override fun onFrequencyUpdate(values: List<Int>, cur: List<Long>, max: List<Long>, batteryTemp: Int) {
                cpu = values
            }
        }
        AppManager.addCpuListener(cpuListener)
        AppManager.addBatteryListener { battery = it }

        // init runs after every listener is registered, so the first readings already reach them.
        AppManager.init(context)
        shadowOf(Looper.getMainLooper()).idle()
        // Advancing the fake clock by 2100 ms must yield at least two temperature readings, as
        // asserted below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))

        assertTrue(AppManager.isRunning())
        assertTrue(temps.size >= 2)
        assertEquals(45, temps.last())
        assertEquals(listOf(25, 75), cpu)
        // The boost is expected to equal the combined 50 % usage of the two cores.
        assertEquals(50, AppManager.getCpuBoost())
        assertTrue(rams.isNotEmpty() && rams.last() in 0..100)
        assertEquals(80, battery!!.level)
        assertEquals(30, battery!!.temp)

        // Only the temperature and cpu listeners are removed; the value and battery listeners stay
        // registered for later tests unless stop clears them.
        AppManager.removeTempListener(tempListener)
        AppManager.removeCpuListener(cpuListener)
        val count = temps.size
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        // A further 2100 ms with the listener removed must add no readings.
        assertEquals(count, temps.size)
    }

    @Test
    fun frequencyParsingTakesTheFirstLineAndGivesZeroOtherwise() = runBlocking {
        // Only the first line counts: "1800000\n999\n" parses as 1800000.
        val good = tmp.newFile().apply { writeText("1800000\n999\n") }
        val bad = tmp.newFile().apply { writeText("fast\n") }
        assertEquals(1800000L, readFrequency(good.path))
        // A non-numeric first line and a missing file both give 0 rather than an exception.
        assertEquals(0L, readFrequency(bad.path))
        assertEquals(0L, readFrequency(File(tmp.root, "missing").path))
    }

    @Test
    fun temperatureParsingScalesThermalUnits() = runBlocking {
        // 45000 is divided by 1000 and 450 by 10; 45 is already in degrees and is kept as it is.
        assertEquals(45, AppManager.adjustTemperature(45000))
        assertEquals(45, AppManager.adjustTemperature(450))
        assertEquals(45, AppManager.adjustTemperature(45))
        // A negative value such as -1000 comes back unchanged.
        assertEquals(-1000, AppManager.adjustTemperature(-1000))
        // readTemperature reads the file that fakeSys lists in tempPaths: 52000 gives 52.
        fakeSys(temp = "52000")
        assertEquals(52, readTemperature())
    }

    @Test
    fun usageIsTheSumOfCurrentOverTheSumOfMaxima() = runBlocking {
        fakeSys()
        battery(50, 250)
        assertEquals(50, AppManager.fetchCpuLoad())
        assertEquals(listOf(25, 75), AppManager.fetchProcessList())
        // Setting core 1 to 500000 gives (500000 + 500000) / 4000000 = 25 %.
        File(tmp.root, "sys/devices/system/cpu/cpu1/cpufreq/scaling_cur_freq").writeText("500000\n")
        assertEquals(25, AppManager.fetchCpuLoad())
    }

    @Test
    fun withoutSysFilesTheFallbacksGiveValues() = runBlocking {
        fakeSys(withFreq = false, temp = null)
        battery(80, 300)
        // No frequency files: usage stays 50 until a sample exists (CpuUsage.kt).
        assertEquals(50, AppManager.fetchCpuLoad())
        // With no frequency files, each core reads as 0 %.
        assertEquals(listOf(0, 0), AppManager.fetchProcessList())
        // No thermal file: the 80 % level plus a tenth of the battery's 30 °C.
        assertEquals(83, AppManager.cpuInfo.temperature)
        assertEquals(83, loadCpuTemperature())
    }

    @Test
    fun appListsHaveScopes() {
        val pm = shadowOf(context.packageManager)
        fun app(pkg: String, system: Boolean) {
            val ai = ApplicationInfo().apply {
                packageName = pkg
                name = pkg
                // The label is the last package segment, for example "cherry", which findApp must
                // return.
                nonLocalizedLabel = pkg.substringAfterLast('.')
                // FLAG_SYSTEM decides which scope an app lands in: 0 holds apps without it, 1
                // holds apps with it, and 2 holds every app.
                flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
            }
            pm.installPackage(PackageInfo().apply {
                packageName = pkg
                applicationInfo = ai
            })
        }
        app("com.test.banana", false)
        app("com.test.apple", false)
        app("com.test.cherry", false)
        app("com.test.zsystem", true)
        // Called after the installs so the lists include them.
        AppManager.loadApps(context)

        val user = AppManager.getAppsByScope(0).map { it.packageName }
        // The filter drops other installed packages. The order checks a sort by label: banana was
        // installed first but comes second.
        assertEquals(listOf("com.test.apple", "com.test.banana", "com.test.cherry"), user.filter { it.startsWith("com.test") })
        assertTrue(AppManager.getAppsByScope(1).any { it.packageName == "com.test.zsystem" })
        assertTrue(AppManager.getAppsByScope(2).size >= 4)
        assertEquals("cherry", AppManager.findApp("com.test.cherry")!!.label)
        assertEquals(null, AppManager.findApp("com.test.none"))
    }

    @Test
    fun gameBoostRowsAreStoredPerPackage() {
        // Reads the table directly in _id order, so insertion order and duplicates can be seen.
        fun rows(): List<String> = DBManager.dbHelper.readableDatabase
            .rawQuery("SELECT package FROM game_boost ORDER BY _id", null).use { c ->
                ArrayList<String>().apply { while (c.moveToNext()) add(c.getString(0)) }
            }
        // Polls every 20 ms for up to 5 s and returns even if check never passes, so a timeout
        // shows up in the following assertion.
        fun waitFor(check: () -> Boolean) {
            val end = System.currentTimeMillis() + 5000
            while (!check() && System.currentTimeMillis() < end) Thread.sleep(20)
        }
        DBManager.addGameItem("a.game")
        waitFor { rows().size == 1 }
        // The list holds a package that already has a row, and both are inserted: duplicates are
        // kept, giving three rows.
        DBManager.addGameItem(listOf("a.game", "b.game"))
        waitFor { rows().size == 3 }
        assertEquals(listOf("a.game", "a.game", "b.game"), rows())
        // Removing a package deletes every one of its rows: both "a.game" rows go, and only
        // "b.game" is left.
        DBManager.removeGameItem("a.game")
        waitFor { rows().size == 1 }
        assertEquals(listOf("b.game"), rows())
    }
}
