package app.ui

import app.adapter.AdHelper
import drawable.ThemeColors
import app.prefs.PrefsHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow

object AppSettings {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * The VIP state: true once the upgrade is unlocked. VIP rows show their badge while it is false.
     */
    val stateFlow = MutableStateFlow(false)

    /** Where the settings rows send their events (SettingItemPresenter). */
    val eventDispatcher = app.setting.SettingEventDispatcher()

    /**
     * The stored language code; "system_language" (the default) follows the system.
     */
    val language: String
        get() = PrefsHolder.sp.getString("KEY_PREFERENCE_LANGUAGE", "system_language") ?: ""

    fun isNightMode(): Boolean {
        var active = PrefsHolder.sp.getBoolean("KEY_NIGHT_MODE", false)
        // The system setting is consulted only when night mode is on; when night mode is off the
        // result is false.
        if (active && PrefsHolder.sp.getBoolean("KEY_NIGHT_MODE_BY_SYSTEM", false)) {
            // Follow the system's night mode setting
            val mask = ThemeColors.appContext.resources.configuration.uiMode and 48
            // 48 masks the night bits of uiMode; 32 means the system is in night mode.
            active = mask == 32
        }
        return active
    }

    fun setNightMode(enabled: Boolean, bySystem: Boolean) {
        AdHelper.putBooleanPref(PrefsHolder.sp, "KEY_NIGHT_MODE", enabled)
        AdHelper.putBooleanPref(PrefsHolder.sp, "KEY_NIGHT_MODE_BY_SYSTEM", bySystem)
    }
}
