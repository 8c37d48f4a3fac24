/*
 * Runs the CPU cooling page against two installed user apps that AppManager has loaded before the
 * activity is built. The page should show a single header and one row per app, in the order
 * AppManager lists them. A click disables the button until the posted work ends. The work then
 * shows the done text, appends an ad row and enables the button again. A second click finishes the
 * activity.
 */
package com.caldazo.avengers.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.avengers.adapter.ItemAdapter
import com.caldazo.avengers.manager.AppManager
import com.caldazo.avengers.model.AppItem
import com.caldazo.walkr.view.WRecyclerView
import app.prefs.PrefsHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
class CpuCoolActivityTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Installs a package with no flags, so it counts as a user app, labelled by its package name;
     * no launcher entry is added.
     */
    private fun install(pkg: String) {
        val ai = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = pkg }
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = ai })
    }

    @Before
    fun setUp() {
        PrefsHolder.sp = context.getSharedPreferences("com.caldazo.marvel", Context.MODE_PRIVATE)
        AppManager.init(context)
        AppManager.stop()
        install("com.test.alpha")
        install("com.test.beta")
        // loadApps runs after both installs so the list it builds contains them. The label check
        // compares against getInstalledApps read from this same state.
        AppManager.loadApps(context)
    }

    @Test
    fun listsTheAppsAndCoolsDownBehindTheSpin() {
        val activity = Robolectric.buildActivity(CpuCoolActivity::class.java, Intent(context, CpuCoolActivity::class.java))
            .setup().get()
        // Runs everything already posted to the main looper so the list is filled before the
        // adapter is read.
        shadowOf(Looper.getMainLooper()).idle()
        val adapter = activity.findViewById<WRecyclerView>(R.id.cpu_cool_list).adapter as ItemAdapter
        // a spacer header, then one row per user app, labelled as AppManager lists them
        assertEquals(listOf(666006), adapter.headers.map { it.type })
        val labels = adapter.items.map { (it.data as AppItem).label }
        // Comparing with AppManager's own list checks the order as well as the content. The
        // containsAll line then makes sure the two test apps are among the rows.
        assertEquals(AppManager.getInstalledApps(context).map { it.label }, labels)
        assertTrue(labels.containsAll(listOf("com.test.alpha", "com.test.beta")))
        assertTrue(adapter.items.all { it.type == 1015 })

        val button = activity.findViewById<View>(R.id.cpu_cool_button)
        button.performClick()
        // The button is disabled at once, before any looper time has passed.
        assertEquals(false, button.isEnabled)
        // 8000 ms of main-looper time lets the delayed steps started by the click run to their
        // end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8000))
        // the done text, and the ad row appended (no ad is served, so it carries no view)
        assertEquals(activity.getString(R.string.cpu_cool_done), activity.findViewById<TextView>(R.id.cpu_cool_status).text.toString())
        assertEquals(1007, adapter.items.last().type)
        assertNull(adapter.items.last().view)
        assertTrue(button.isEnabled)

        // a second tap leaves
        button.performClick()
        // isFinishing is true once finish() has been called, so the second click closes the page
        // rather than starting another cool-down.
        assertTrue(activity.isFinishing)
    }
}
