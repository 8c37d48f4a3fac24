package app.ui

import app.adapter.AdHelper
import app.util.LocaleHelper
import base.MathUtil
import drawable.ThemeColors
import kotlin.reflect.v_2
import kotlinx.coroutines.G
import kotlinx.coroutines.flow.N0_2
import kotlinx.coroutines.y_2

object AppSettings {
    init {
        val job = y_2.b()
        val dispatcher = G.a
        y_2.a(MathUtil.plus(kotlinx.coroutines.internal.m_2.a, job))
    }

    val stateFlow = N0_2(false)

    fun getLanguage(): String = v_2.a_3.getString("KEY_PREFERENCE_LANGUAGE", LocaleHelper.defaultLanguage) ?: ""

    fun isNightMode(): Boolean {
        var active = v_2.a_3.getBoolean("KEY_NIGHT_MODE", false)
        // The system setting is consulted only when night mode is on; when night mode is off the
        // result is false.
        if (active && v_2.a_3.getBoolean("KEY_NIGHT_MODE_BY_SYSTEM", false)) {
            // Follow the system's night mode setting
            val mask = ThemeColors.getContext().resources.configuration.uiMode and 48
            // 48 masks the night bits of uiMode; 32 means the system is in night mode.
            active = mask == 32
        }
        return active
    }

    fun setNightMode(enabled: Boolean, bySystem: Boolean) {
        AdHelper.putBooleanPref(v_2.a_3, "KEY_NIGHT_MODE", enabled)
        AdHelper.putBooleanPref(v_2.a_3, "KEY_NIGHT_MODE_BY_SYSTEM", bySystem)
    }
}
