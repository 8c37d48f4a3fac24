/*
 * Exercises the cleaning page under Robolectric against a faked package manager and faked storage
 * services. setUp registers a user app and a system app, both answering the launcher query, plus
 * one primary volume and a cache size for each. The test runs CleanManager's scan, then builds the
 * activity and polls the main looper until the list fills. It then expects three things: one row
 * for the user app, a header that totals both apps' caches, and, after the clean button is clicked
 * and six seconds of looper time pass, the done text and a single total row.
 */
package com.caldazo.avengers.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.app.usage.StorageStats
import android.app.usage.StorageStatsManager
import android.os.Process
import android.os.storage.StorageManager
import android.os.storage.StorageVolume
import android.view.View
import android.widget.TextView
import app.model.Model
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import com.caldazo.avengers.manager.CleanManager
import com.caldazo.avengers.manager.Garbage
import app.prefs.PrefsHolder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CleanActivityTest {
    /**
     * Read on each access, so every use gets the application of the test that is running.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Registers a package whose label is its own package name; flags is 0 for a user app or
     * FLAG_SYSTEM for a system app.
     */
    private fun install(pkg: String, flags: Int) {
        val ai = ApplicationInfo().apply { packageName = pkg; this.flags = flags; nonLocalizedLabel = pkg }
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = ai })
        // Makes the package come back from queries for the launcher MAIN intent, alongside the
        // plain install above.
        shadowOf(context.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main"; applicationInfo = ai } })
    }

    @Before
    fun setUp() {
        // PrefsHolder.sp is a global that the code under test reads, so it is pointed at this
        // test's preferences file before AppManager is set up.
        PrefsHolder.sp = context.getSharedPreferences("com.caldazo.marvel", Context.MODE_PRIVATE)
        AppManager.init(context)
        AppManager.stop()
        install("com.test.user", 0)
        install("com.test.system", ApplicationInfo.FLAG_SYSTEM)
        // one primary volume, where the user app holds 5 MB of cache and the system app 1 MB
        shadowOf(context.getSystemService(Context.STORAGE_SERVICE) as StorageManager).addStorageVolume(
            StorageVolume("primary", context.filesDir, context.filesDir, "Internal", true, false, true, false, false, 0L,
                Process.myUserHandle(), null, null, "mounted"))
        // Cache sizes are keyed by volume UUID, package and user. 5L shl 20 is 5,242,880 bytes and
        // 1L shl 20 is 1,048,576, so a scan of both totals 6,291,456 bytes.
        val stats = shadowOf(context.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager)
        stats.addStorageStats(StorageManager.UUID_DEFAULT, "com.test.user", Process.myUserHandle(), StorageStats().apply { cacheBytes = 5L shl 20 })
        stats.addStorageStats(StorageManager.UUID_DEFAULT, "com.test.system", Process.myUserHandle(), StorageStats().apply { cacheBytes = 1L shl 20 })
    }

    @Test
    fun showsTheUserAppsItScanned() {
        // the page's opener has scanned: the size shown is that scan's total, read once
        runBlocking { CleanManager.scanItems() }
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // for the lookups below.
        val activity = Robolectric.buildActivity(CleanActivity::class.java).setup().get()
        // its layout goes into the base layout, so the bars stay and a theme switch finds them
        org.junit.Assert.assertNotNull(activity.findViewById<View>(R.id.view_status_bar))
        // Runs a theme reload while the page is alive; any exception here fails the test.
        drawable.ThemeColors.reloadTheme()
        val adapter = activity.findViewById<RecyclerView>(R.id.recycler_view).adapter as adapters.ItemAdapter
        // Up to 50 rounds, each a 50 ms real sleep plus 100 ms of main-looper time, taken only
        // while the adapter is still empty. This lets background work post its result to the main
        // thread. If nothing arrives, the loop ends quietly and the next assertion fails.
        repeat(50) { if (adapter.items.isEmpty()) { Thread.sleep(50); shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } }
        // the system app is scanned but not listed
        assertEquals(listOf(Model(1033, Garbage("com.test.user", 5L shl 20, ""))), adapter.items)
        // The header shows the 6 MB total of both apps (5 MB + 1 MB) as a number with two
        // decimals, with the unit in a separate view.
        assertEquals("6.00", activity.findViewById<TextView>(R.id.rom_size).text.toString())
        assertEquals("MB", activity.findViewById<TextView>(R.id.rom_size_unit).text.toString())

        activity.findViewById<View>(R.id.button_clean).performClick()
        // Six seconds of main-looper time run whatever the click posted with delays before the
        // result is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(activity.getString(R.string.clean_done), activity.findViewById<TextView>(R.id.rom_size).text.toString())
        // After cleaning, the list holds one type 1034 row carrying 6L shl 20, which is 6,291,456
        // bytes.
        assertEquals(listOf(Model(1034, 6L shl 20)), adapter.items)
    }
}
