/*
 * Tests the cache screen of one app and the cache-list row that opens it. setUp points PrefsHolder
 * at the preference file, runs AppManager init and then stop, and installs a fake package whose
 * APK is a real 2048-byte temp file. It then reloads the app list so the screens can resolve the
 * package by name. open starts AppCacheActivity with the same extras that the last test checks the
 * row sends.
 */
package com.caldazo.avengers.memory

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import app.prefs.PrefsHolder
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
class AppCacheTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()
    private val pkg = "com.test.cached"

    @Before
    fun setUp() {
        // Set before AppManager or any screen touches preferences.
        PrefsHolder.sp = context.getSharedPreferences("com.caldazo.marvel", Context.MODE_PRIVATE)
        // init followed at once by stop sets the manager up without leaving its polling loop
        // running.
        AppManager.init(context)
        AppManager.stop()
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            versionName = "2.0"
            applicationInfo = ApplicationInfo().apply {
                // sourceDir points at an existing 2048-byte file, so code that reads the APK path
                // finds a real file.
                sourceDir = java.io.File.createTempFile("apk", ".apk").apply { writeBytes(ByteArray(2048)) }.path
                packageName = pkg; nonLocalizedLabel = "Cached" }
        })
        // Called after installPackage so the fake package is in AppManager's list.
        AppManager.loadApps(context)
    }

    private fun open(): AppCacheActivity {
        // cache_size is passed as an already formatted string and is expected on screen unchanged.
        val intent = Intent(context, AppCacheActivity::class.java).putExtra("app_info", pkg).putExtra("cache_size", "12.5 MB")
        val activity = Robolectric.buildActivity(AppCacheActivity::class.java, intent).setup().get()
        // Two seconds of looper time let work posted during setup finish before the views are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return activity
    }

    @Test
    fun showsTheAppAndItsCacheSize() {
        val activity = open()
        assertEquals("Cached", activity.findViewById<TextView>(R.id.package_name).text.toString())
        assertEquals(pkg, activity.findViewById<TextView>(R.id.package_package_name).text.toString())
        assertEquals("12.5 MB", activity.findViewById<TextView>(R.id.cache_size).text.toString())
    }

    @Test
    fun theButtonsUninstallOrOpenTheSystemPage() {
        // Each click gets a freshly opened activity, so nextStartedActivity holds only the intent
        // of that click.
        open().let {
            it.findViewById<View>(R.id.package_uninstall_layout).performClick()
            val intent = shadowOf(it).nextStartedActivity
            assertEquals(Intent.ACTION_DELETE, intent.action)
            // Both buttons address the app with a "package:" data URI.
            assertEquals("package:$pkg", intent.dataString)
        }
        open().let {
            it.findViewById<View>(R.id.package_about_layout).performClick()
            val intent = shadowOf(it).nextStartedActivity
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
            assertEquals("package:$pkg", intent.dataString)
        }
    }

    @Test
    fun aCacheRowOpensTheCacheScreenOfItsApp() {
        val activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        // The layout is inflated into a FrameLayout parent so its layout params resolve, then the
        // row is taken out as child 0.
        val row = (View.inflate(activity, R.layout.item_mem_clean_item, android.widget.FrameLayout(activity)) as android.widget.FrameLayout).getChildAt(0)
        // The presenter is bound before bindAll, so the model has a presenter to reach.
        com.caldazo.walkr.presenter.PresenterHost(row).apply { bindPresenter(com.caldazo.avengers.memory.presenter.MemoryCleanItemPresenter()) }
            .bindAll(app.model.Model(app.adapter.ItemIds.MEMORY_CLEAN, com.caldazo.avengers.manager.Garbage(pkg, 3L * 1024 * 1024, "/data/$pkg/cache")))
        assertEquals("Cached", row.findViewById<TextView>(R.id.package_name).text.toString())

        row.performClick()
        // The row starts AppCacheActivity with the package and the formatted size as extras.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(AppCacheActivity::class.java.name, intent.component?.className)
        assertEquals(pkg, intent.getStringExtra("app_info"))
        assertEquals("3.00 MB", intent.getStringExtra("cache_size"))
    }
}
