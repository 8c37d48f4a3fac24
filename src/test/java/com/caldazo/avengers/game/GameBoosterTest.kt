/*
 * Robolectric tests for the game booster screens around one fake installed package. setUp clears
 * preferences and installs "com.test.game" with a 2048-byte temporary file as its sourceDir and a
 * launcher activity. It then loads apps into AppManager, so findApp and the add screen can see the
 * package. The tests cover the switch on a single add row, the add screen's list, per-package
 * switches and values on the launch screen, and the boost screen that applies brightness and
 * starts the game. Settings keys start with the package name, so values set for the game stay
 * apart from other packages.
 */
package com.caldazo.avengers.game

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.adapter.ItemIds
import app.adapter.Prefs
import app.model.Model
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.presenter.PresenterHost
import com.caldazo.walkr.theme.ThemeSwitch
import com.caldazo.walkr.theme.ThemeTextView
import app.prefs.PrefsHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class GameBoosterTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()
    private val game = "com.test.game"

    @Before
    fun setUp() {
        PrefsHolder.sp = context.getSharedPreferences("com.caldazo.marvel", Context.MODE_PRIVATE)
        PrefsHolder.sp.edit().clear().commit()
        AppManager.init(context)
        AppManager.stop()
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = game
            applicationInfo = ApplicationInfo().apply {
                // The package gets an existing non-empty file behind sourceDir.
                sourceDir = java.io.File.createTempFile("apk", ".apk").apply { writeBytes(ByteArray(2048)) }.path
                packageName = game; nonLocalizedLabel = "Game" }
        })
        val main = ComponentName(game, "$game.Main")
        shadowOf(context.packageManager).addActivityIfNotPresent(main)
        // A MAIN/LAUNCHER filter on this activity lets launcher queries find the package.
        shadowOf(context.packageManager).addIntentFilterForActivity(main,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        AppManager.loadApps(context)
    }

    @Test
    fun switchingAGameOnStoresItAndOffRemovesIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        // The row is inflated into a FrameLayout parent so its layout params resolve, then taken
        // out as that parent's child 0.
        val row = (View.inflate(activity, R.layout.item_game_add, FrameLayout(activity)) as FrameLayout).getChildAt(0)
        // GameAddPresenter is bound to the row with a GAME_ADD model carrying the found app, as an
        // adapter would bind it.
        PresenterHost(row).apply { bindPresenter(GameAddPresenter()) }.bindAll(Model(ItemIds.GAME_ADD, AppManager.findApp(game)))
        val switch = row.findViewById<ThemeSwitch>(R.id.item_switch)
        assertFalse(switch.isChecked)

        switch.performClick()
        // The first tap adds the game and the second removes it, leaving an empty list.
        assertEquals(listOf(game), Prefs.getGameList())
        switch.performClick()
        assertEquals(emptyList<String>(), Prefs.getGameList())
    }

    @Test
    fun theAddScreenListsGameAddRows() {
        val activity = Robolectric.buildActivity(GameAddActivity::class.java).setup().get()
        // Two seconds of looper time let the screen finish loading its rows.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val rows = (activity.recyclerView.adapter as app.adapter.PresenterAdapter).items
        assertTrue(rows.any { it.type == ItemIds.GAME_ADD && (it.arg1 as com.caldazo.avengers.manager.AppInfo).packageName == game })
        // The row's switch is laid out beside its label, wide enough to be seen and tapped.
        assertTrue(activity.recyclerView.findViewById<View>(R.id.item_switch).width > 0)
    }

    @Test
    fun aSwitchAndAValueAreStoredPerPackage() {
        val activity = Robolectric.buildActivity(GameLaunchActivity::class.java,
            Intent(context, GameLaunchActivity::class.java).putExtra("app_info", game)).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        activity.findViewById<View>(R.id.game_launch_media_switch).performClick()
        assertTrue(Prefs.isMediaEnabled(game))
        assertFalse(Prefs.isMediaEnabled("com.other"))

        val label = activity.findViewById<ThemeTextView>(R.id.game_launch_brightness_value)
        // Index 2 is the brightness value and index 1 the media value, as the assertions show. The
        // label shows the stored 30, not the 10 that was passed.
        GameValueCallback(game, label, 2).invoke(10)
        // Brightness is never stored below 30.
        assertEquals(30, Prefs.getBrightnessValue(game))
        assertEquals("30", label.text.toString())
        GameValueCallback(game, label, 1).invoke(70)
        assertEquals(70, Prefs.getMediaValue(game))
        // Another package still reads 80, because nothing was stored under its own keys.
        assertEquals(80, Prefs.getBrightnessValue("com.other"))
    }

    @Test
    fun theBoostAppliesTheBrightnessAndStartsTheGame() {
        // Brightness is enabled at 50 for the game, written straight into preferences.
        PrefsHolder.sp.edit().putBoolean(game + "brightness_enable", true).putInt(game + "brightness_value", 50).commit()
        // WRITE_SETTINGS is granted so the activity may write the system brightness.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_SETTINGS)
        val activity = Robolectric.buildActivity(GameBoostActivity::class.java,
            Intent(context, GameBoostActivity::class.java).putExtra("package_name", game)).setup().get()
        activity.onWindowFocusChanged(true)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))

        assertTrue(activity.animationDone)
        // A 50 % brightness becomes 255 * 50 / 100 = 127 with integer division.
        assertEquals(255 * 50 / 100, Settings.System.getInt(activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS))
        activity.findViewById<View>(2131230779).performClick()
        val launch = shadowOf(activity).nextStartedActivity
        // The launch intent may name the game either by component or by its package field; either
        // must match.
        assertEquals(game, launch.component?.packageName ?: launch.`package`)
        assertTrue(activity.isFinishing)
    }
}
