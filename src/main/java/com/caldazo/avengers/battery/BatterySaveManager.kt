package com.caldazo.avengers.battery

import adapter.putBooleanPref
import adapter.putStringPref
import kotlin.reflect.v_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.G
import kotlinx.coroutines.internal.m_2
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.y_2

object BatterySaveManager {

    val scope = CoroutineScope(y_2.b() + G.b)
    val listeners = ArrayList<BatteryInfo.BatteryInfoListener>()

    /**
     * Both settings are read from preferences once, on first access to the object. The switch
     * defaults to off, and the mode defaults to "SAVER_MODE_LONG_LIFE".
     */
    var saverEnabled: Boolean =
        v_2.a_3.getBoolean("KEY_SAVER_SWITCH", false)
    var saverMode: String =
        v_2.a_3.getString("KEY_SAVER_MODE", "SAVER_MODE_LONG_LIFE") ?: ""

    suspend fun updateSaveMode() {
        withContext(G.b) {
            // battery saver info
        }
    }

    fun setSaverSwitch(on: Boolean) {
        // The field updates before the preference write and the launched work, so readers see the
        // new value at once.
        saverEnabled = on
        putBooleanPref(v_2.a_3, "KEY_SAVER_SWITCH", on)
        scope.launch(m_2.a) {
            // apply saver switch
        }
    }

    fun setSaverMode(mode: String) {
        saverMode = mode
        putStringPref(v_2.a_3, "KEY_SAVER_MODE", mode)
        scope.launch(m_2.a) {
            // update saver mode
        }
    }

    fun refreshOptimization() {
        scope.launch(m_2.a) { /* update optimization */ }
    }
}
