/*
 * Tests the two floating windows and their setup pages, with overlay permission granted and one
 * installed game that has a launcher activity. Choices live in preferences under key_entry_<slot>
 * and key_app_<slot>. They are written by the setup pages through EntryViewModel and the app
 * popup, or seeded directly by a test, and the windows read them when shown. Because
 * FloatingWindows.windows is a global registry, each window test registers a fresh instance, shows
 * it, works on its content view and removes it. The slot tests expand the window, click a cell and
 * check the intent started or the torch state that results.
 */
package com.caldazo.avengers.floating

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import app.floating.EntryViewModel
import app.floating.FloatingWindows
import com.caldazo.avengers.R
import com.caldazo.avengers.floating.activity.FloatingAssistantActivity
import com.caldazo.avengers.floating.activity.FloatingLauncherActivity
import com.caldazo.avengers.floating.window.FloatingAssistantWindow
import com.caldazo.avengers.floating.window.HomeAppWindow
import com.caldazo.walkr.theme.ThemeIcon
import app.prefs.PrefsHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class AssistantHomeAppTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * The package of the one app installed in setUp, used wherever an app is picked or stored.
     */
    private val game = "com.example.game"

    @Before
    fun setUp() {
        PrefsHolder.sp = context.getSharedPreferences("com.caldazo.marvel", Context.MODE_PRIVATE)
        PrefsHolder.sp.edit().clear().commit()
        // Reports overlay permission as granted for the whole test.
        ShadowSettings.setCanDrawOverlays(true)
        // An installed app with a launcher activity.
        val pm = shadowOf(context.packageManager)
        val app = ApplicationInfo().apply { packageName = game; name = "Game" }
        pm.installPackage(PackageInfo().apply { packageName = game; applicationInfo = app })
        val component = ComponentName(game, "$game.Main")
        pm.addActivityIfNotPresent(component)
        // The MAIN/LAUNCHER filter is what lets the game start from a home app slot.
        pm.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    @Test
    fun chosenEntryAndAppAreStoredAndShownByTheWindows() {
        val page = Robolectric.buildActivity(FloatingLauncherActivity::class.java).setup().get()
        // The view model is scoped to the page, so this is the same instance the page itself uses.
        val model = ViewModelProvider(page).get(EntryViewModel::class.java)
        // Slot 1 is stored under key_entry_1, as the assertion below checks.
        model.saveEntry(1, "entry_home")
        // The app popup of slot 2 stores the picked app through the page's view model.
        val popApp = com.caldazo.avengers.popup.PopApp(page, 2)
        val info = com.caldazo.avengers.manager.AppManager.getAppInfo(game)!!
        // The handler wraps the popup and takes an item click whose MenuModel carries the game's
        // AppInfo. The pick lands in key_app_2 because the popup was built for slot 2.
        app.delegate.DelegatingHandler(popApp, 15).onItemClick(com.caldazo.walkr.popup.MenuModel(0, info, name = "Game"), popApp)
        assertEquals("entry_home", PrefsHolder.sp.getString("key_entry_1", null))
        assertEquals(game, PrefsHolder.sp.getString("key_app_2", null))

        val assistantPage = Robolectric.buildActivity(FloatingAssistantActivity::class.java).setup().get()
        // The assistant setup page shows the stored entry's icon in slot 1 as soon as it is built.
        assertEquals(R.drawable.ic_entry_home, assistantPage.findViewById<ThemeIcon>(R.id.entry_icon_1).imageResId)
        // show looks the window up by class, so the instance is registered first.
        FloatingWindows.windows[FloatingAssistantWindow::class.java] = FloatingAssistantWindow()
        FloatingWindows.show(context, FloatingAssistantWindow::class.java, 0, 0)
        val entry = FloatingWindows.getContentView(FloatingAssistantWindow::class.java)!!
        assertEquals(R.drawable.ic_entry_home, entry.findViewById<ThemeIcon>(R.id.entry_icon_1).imageResId)
        FloatingWindows.remove(FloatingAssistantWindow::class.java)

        FloatingWindows.windows[HomeAppWindow::class.java] = HomeAppWindow()
        FloatingWindows.show(context, HomeAppWindow::class.java, 0, 0)
        val apps = FloatingWindows.getContentView(HomeAppWindow::class.java)!!
        // The icon loads on the IO dispatcher and is set on the main thread.
        repeat(100) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            if (apps.findViewById<ImageView>(R.id.entry_icon_2).drawable == null) Thread.sleep(20)
        }
        assertNotNull(apps.findViewById<ImageView>(R.id.entry_icon_2).drawable)
        // With an app in slot 2, the add marker is hidden but keeps its space, being INVISIBLE
        // rather than GONE.
        assertEquals(View.INVISIBLE, apps.findViewById<View>(R.id.entry_add_icon_2).visibility)
        FloatingWindows.remove(HomeAppWindow::class.java)
    }

    @Test
    fun sizeTilesOfBothPagesStoreTheSize() {
        val launcher = Robolectric.buildActivity(FloatingLauncherActivity::class.java).setup().get()
        // Each page stores its size under its own key: the launcher page for the home app window,
        // the assistant page for the entry window.
        launcher.findViewById<View>(R.id.floating_large_size).performClick()
        assertEquals("floating_size_large", PrefsHolder.sp.getString("key_floating_home_app_size", null))
        val assistant = Robolectric.buildActivity(FloatingAssistantActivity::class.java).setup().get()
        assistant.findViewById<View>(R.id.floating_small_size).performClick()
        assertEquals("floating_size_small", PrefsHolder.sp.getString("key_floating_home_entry_size", null))
    }

    @Test
    fun homeAppSlotLaunchesItsApp() {
        // Slot 3 is seeded directly; in this window that slot is the clock_view_min_dec cell.
        PrefsHolder.sp.edit().putString("key_app_3", game).commit()
        val window = HomeAppWindow()
        FloatingWindows.windows[HomeAppWindow::class.java] = window
        FloatingWindows.show(context, HomeAppWindow::class.java, 0, 0)
        // The window is expanded first, and the click is expected to launch the app and collapse
        // it again.
        window.setExpanded(true)
        val cell = FloatingWindows.getContentView(HomeAppWindow::class.java)!!.findViewById<View>(R.id.clock_view_min_dec)
        cell.performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(game, started.component!!.packageName)
        assertEquals(false, window.expanded)
        FloatingWindows.remove(HomeAppWindow::class.java)
    }

    @Test
    fun assistantSlotRunsItsEntry() {
        // Slot 6 is the clock_view_sec_dec cell, and the phone entry starts a dial intent.
        PrefsHolder.sp.edit().putString("key_entry_6", "entry_phone").commit()
        val window = FloatingAssistantWindow()
        FloatingWindows.windows[FloatingAssistantWindow::class.java] = window
        FloatingWindows.show(context, FloatingAssistantWindow::class.java, 0, 0)
        window.setExpanded(true)
        FloatingWindows.getContentView(FloatingAssistantWindow::class.java)!!.findViewById<View>(R.id.clock_view_sec_dec).performClick()
        assertEquals(Intent.ACTION_DIAL, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.action)
        FloatingWindows.remove(FloatingAssistantWindow::class.java)
    }

    @Test
    fun aFlashlightTapThatFailsLeavesTheTorchStateAsItWas() {
        PrefsHolder.sp.edit().putString("key_entry_4", "entry_flashlight").commit()
        val window = FloatingAssistantWindow()
        FloatingWindows.windows[FloatingAssistantWindow::class.java] = window
        FloatingWindows.show(context, FloatingAssistantWindow::class.java, 0, 0)
        // No camera yet: the torch call fails.
        window.runEntry(4)
        val camera = context.getSystemService(android.hardware.camera2.CameraManager::class.java)
        shadowOf(camera).addCamera("0", org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics())
        window.runEntry(4)
        assertEquals(true, shadowOf(camera).getTorchMode("0"))
        FloatingWindows.remove(FloatingAssistantWindow::class.java)
    }
}
