/*
 * Tests the settings screens: row counts and kinds, taps that open dialogs, the temperature unit
 * toggle, the stored language and the restart it triggers, night mode, the threshold input and the
 * flavour pages. prefs runs before each test and clears the shared preference file, so every
 * screen starts from its defaults. clickText finds a view by its visible text and taps its nearest
 * clickable ancestor. Dialog checks idle the main looper after each tap, so fragment transactions
 * finish before the fragment list is read.
 */
package com.caldazo.avengers.setting

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.adapter.PresenterAdapter
import app.adapter.ValueFormatter
import app.alert.AlertToggleListener
import app.setting.SettingItemBean
import app.ui.AppSettings
import app.util.LocaleHelper
import com.caldazo.avengers.R
import com.caldazo.walkr.common.UpgradeModel
import com.caldazo.walkr.theme.ThemeSwitch
import dialog.InputDialogFragment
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
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun prefs() {
        PrefsHolder.sp = context.getSharedPreferences("com.caldazo.marvel", Context.MODE_PRIVATE)
        // commit rather than apply, so the clear is done before any screen reads the preferences.
        PrefsHolder.sp.edit().clear().commit()
    }

    @Test
    fun settingsScreenStartsWithItsRows() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val items = (activity.recyclerView.adapter as PresenterAdapter).items
        // upgrade row (this is com.caldazo.hulk), spacer, rows A, B, brightness, unit, C, D, E, F
        assertEquals(10, items.size)
        // Row 0 wraps an UpgradeModel inside its SettingItemBean.
        assertTrue((items[0].arg1 as SettingItemBean).arg1 is UpgradeModel)
        val unit = items[5].arg1 as SettingItemBean
        assertTrue(unit.check is AlertToggleListener)
        // The unit row starts unchecked because the preferences were just cleared.
        assertFalse(unit.isChecked)
        // The last row has its divider turned off.
        assertEquals(false, (items[9].arg1 as SettingItemBean).divider)

        // row E, the "clear" text, opens the message dialog
        activity.recyclerView.scrollToPosition(8)
        shadowOf(Looper.getMainLooper()).idle()
        activity.recyclerView.findViewHolderForAdapterPosition(8)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is dialog.MessageDialogFragment })
    }

    @Test
    fun aSettingRowTapRunsItsClick() {
        var clicked = false
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // The screen's adapter is replaced by one holding a single ITEM_SETTING row, so the click
        // reaches only that bean's lambda.
        val adapter = PresenterAdapter(0)
        activity.recyclerView.adapter = adapter
        adapter.setItems(arrayListOf(app.model.Model(app.adapter.ItemIds.ITEM_SETTING, SettingItemBean(click = { clicked = true }))))
        shadowOf(Looper.getMainLooper()).idle()
        activity.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(clicked)
    }

    @Test
    fun unitSwitchChangesTheShownTemperature() {
        val switch = ThemeSwitch(ContextThemeWrapper(context, androidx.appcompat.R.style.Theme_AppCompat), null)
        assertEquals("30\u00b0C", ValueFormatter.formatTemperature(30))
        // true switches formatting to Fahrenheit: 30 × 9/5 + 32 = 86. The setting is global, so
        // the test switches it back to Celsius at the end.
        AlertToggleListener(0).invoke(switch, true)
        assertEquals("86\u00b0F", ValueFormatter.formatTemperature(30))
        AlertToggleListener(0).invoke(switch, false)
        assertEquals("30\u00b0C", ValueFormatter.formatTemperature(30))
    }

    @Test
    fun languageIsStoredAndApplied() {
        // AppSettings.language is read from this key, so storing "fr" directly must be reflected.
        PrefsHolder.sp.edit().putString("KEY_PREFERENCE_LANGUAGE", "fr").commit()
        assertEquals("fr", AppSettings.language)
        // applyLanguage returns a context whose configuration carries the chosen locale.
        val localized = LocaleHelper.applyLanguage(context, AppSettings.language)
        assertEquals("fr", localized.resources.configuration.locales[0].language)
    }

    /** The first view on screen showing [text], walked up to the view that takes its click. */
    private fun clickText(root: View, text: String) {
        // Depth-first search in child order, matching the whole text exactly.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var v = find(root)!!
        // Walks up the parents until a view with a click listener, so taps on a label reach its
        // row.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun pickedLanguageRestartsIntoIt() {
        val controller = Robolectric.buildActivity(SettingActivity::class.java).setup()
        val settings = controller.get()
        clickText(settings.window.decorView, "Language")
        // Picks Spanish in the language dialog, then confirms it with the OK button.
        clickText(settings.window.decorView, "Espa\u00f1ol")
        settings.window.decorView.findViewById<View>(R.id.setting_language_ok).performClick()
        val restart = shadowOf(settings).nextStartedActivity
        assertEquals(com.caldazo.ads.AdActivity::class.java.name, restart.component!!.className)
        // The restart goes to AdActivity with FLAG_ACTIVITY_CLEAR_TASK set.
        assertTrue(restart.flags and android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        controller.destroy() // the task that CLEAR_TASK drops
        val home = com.caldazo.hulk.StartHost.launch()
        // The home tabs shown after the restart must use the Spanish strings.
        assertEquals(listOf("Bater\u00eda", "Flotante", "Sensor"),
            com.caldazo.hulk.StartHost.visibleTexts(home.findViewById(com.caldazo.hulk.R.id.home_scroll_tabs)!!))
        val again = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // A new settings screen shows its Language row in Spanish.
        assertTrue(com.caldazo.hulk.StartHost.visibleTexts(again.window.decorView).contains("Idioma"))
    }

    @Test
    fun nightModeIsStored() {
        // Night mode is stored under KEY_NIGHT_MODE and read back by isNightMode.
        AppSettings.setNightMode(true, false)
        assertTrue(PrefsHolder.sp.getBoolean("KEY_NIGHT_MODE", false))
        assertTrue(AppSettings.isNightMode())
        AppSettings.setNightMode(false, false)
        assertFalse(AppSettings.isNightMode())
    }

    @Test
    fun darkModeDialogOffersNightAsAChoiceToTap() {
        val controller = Robolectric.buildActivity(SettingActivity::class.java).setup()
        val activity = controller.get()
        // The row at position 3 opens a ButtonDialogFragment holding the theme choices.
        activity.recyclerView.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<dialog.ButtonDialogFragment>().last()
        val night = dialog.rootView.findViewById<View>(R.id.theme_mode_night)
        // getGlobalVisibleRect returning true means the night choice is on screen, not merely in
        // the view tree.
        assertTrue(night.getGlobalVisibleRect(android.graphics.Rect()))
        night.performClick()
        assertTrue(AppSettings.isNightMode())
        // a rotation while it shows recreates the screen; the restored dialog, without its content, closes
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // After recreate no ButtonDialogFragment may be left.
        assertTrue(controller.get().supportFragmentManager.fragments.none { it is dialog.ButtonDialogFragment })
    }

    /**
     * Opens the CPU threshold dialog, types text, presses the positive button and idles. It
     * returns the dialog so the caller can check whether it stayed open.
     */
    private fun enterThreshold(activity: FragmentActivity, text: String): InputDialogFragment {
        activity.findViewById<View>(R.id.cpu_temperature_layout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<InputDialogFragment>().last()
        dialog.setInputText(text)
        dialog.rootView.findViewById<View>(R.id.button_positive).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun thresholdOutside30To80IsRefused() {
        val activity = Robolectric.buildActivity(TemperatureAlertActivity::class.java).setup().get()
        val value = activity.findViewById<TextView>(R.id.cpu_temperature_value)
        assertEquals("60\u00b0C", value.text.toString())

        val refused = enterThreshold(activity, "90")
        // 90 is outside 30 to 80: the stored value stays at its default of 60.
        assertEquals(60, PrefsHolder.sp.getInt("temperature_threshold_cpu", 60))
        // A refused value leaves the dialog open.
        assertTrue(refused.isAdded)
        // Dismissed so the next call's last() finds the new dialog.
        refused.dismissNow()

        enterThreshold(activity, "45")
        // 45 is in range: it is stored and shown as "45°C".
        assertEquals(45, PrefsHolder.sp.getInt("temperature_threshold_cpu", 60))
        assertEquals("45\u00b0C", value.text.toString())
    }

    @Test
    fun temperatureSwitchIsStored() {
        val activity = Robolectric.buildActivity(TemperatureAlertActivity::class.java).setup().get()
        // One tap flips the stored switch from its default false to true.
        activity.findViewById<ThemeSwitch>(R.id.battery_temperature_switch).performClick()
        assertTrue(PrefsHolder.sp.getBoolean("temperature_enable_battery", false))
    }

    @Test
    fun flavourSettingsStartByTheirIntents() {
        val halo = Robolectric.buildActivity(SettingHaloActivity::class.java).setup().get()
        // The halo settings page holds 8 rows.
        assertEquals(8, (halo.recyclerView.adapter as PresenterAdapter).items.size)
        val floating = Robolectric.buildActivity(SettingFloatingActivity::class.java).setup().get()
        // no ad (hulk is not listed); title, options, entry, toggle, option, space, title, icon-text, text, footer, space
        assertEquals(11, (floating.recyclerView.adapter as PresenterAdapter).items.size)
        // Idles so the floating page's rows are laid out before a holder is asked for.
        shadowOf(Looper.getMainLooper()).idle()
        val entry = floating.recyclerView.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("Floating windows", entry.findViewById<TextView>(R.id.layout_item_title).text.toString())
    }
}
