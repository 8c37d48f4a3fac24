/*
 * Holds the battery saver's on/off switch and mode name, keeps both in shared preferences, and
 * applies a mode's Wi-Fi, Bluetooth, haptic, ringer, brightness and timeout values through system
 * services. Each setter updates the field and the preference first. It then launches a coroutine
 * on the object's scope that reapplies the mode on the IO dispatcher, but only while the switch is
 * on, and afterward calls refreshSwitch on each registered listener on the main dispatcher.
 * settingsOf turns a mode name into values, and applyMode writes them.
 */
package com.caldazo.avengers.battery

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.media.AudioManager
import android.net.wifi.WifiManager
import android.provider.Settings
import app.adapter.AdHelper.putBooleanPref
import app.adapter.AdHelper.putStringPref
import com.caldazo.avengers.manager.AppManager
import app.prefs.PrefsHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object BatterySaveManager {

    /**
     * SupervisorJob stops one failed launch from cancelling the scope, so later setter calls still
     * run.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * refreshListeners walks a copy, so a listener may change this list from inside its callback.
     */
    val listeners = ArrayList<BatteryInfo.BatteryInfoListener>()

    /**
     * Both fields load from preferences when the object is first used. The mode falls back to the
     * long-life mode when its key is absent.
     */
    var saverEnabled: Boolean =
        PrefsHolder.sp.getBoolean("KEY_SAVER_SWITCH", false)
    /**
     * Renames the generated JVM setter, which would otherwise clash with setSaverMode(String).
     */
    @set:JvmName("storeSaverMode")
    var saverMode: String =
        PrefsHolder.sp.getString("KEY_SAVER_MODE", "SAVER_MODE_LONG_LIFE") ?: ""

    /**
     * Does nothing while the switch is off, so turning the saver off leaves the system settings as
     * the last applied mode set them.
     */
    suspend fun updateSaveMode() {
        withContext(Dispatchers.IO) {
            // battery saver info
            if (saverEnabled) applyMode(AppManager.getContext(), saverMode)
        }
    }

    fun setSaverSwitch(on: Boolean) {
        saverEnabled = on
        putBooleanPref(PrefsHolder.sp, "KEY_SAVER_SWITCH", on)
        scope.launch(Dispatchers.Main) {
            // apply saver switch
            updateSaveMode()
            refreshListeners()
        }
    }

    fun setSaverMode(mode: String) {
        saverMode = mode
        putStringPref(PrefsHolder.sp, "KEY_SAVER_MODE", mode)
        scope.launch(Dispatchers.Main) {
            // update saver mode
            updateSaveMode()
            refreshListeners()
        }
    }

    fun refreshOptimization() {
        scope.launch(Dispatchers.Main) { /* update optimization */
            // Of the three modes, only custom reads preferences in settingsOf, so only it is
            // reapplied here. The listeners refresh in every case.
            if (saverMode == MODE_CUSTOM) updateSaveMode()
            refreshListeners()
        }
    }

    fun refreshListeners() {
        listeners.toList().forEach { it.refreshSwitch() }
    }

    const val MODE_CLASSIC = "SAVER_MODE_CLASSIC"
    const val MODE_LONG_LIFE = "SAVER_MODE_LONG_LIFE"
    const val MODE_CUSTOM = "SAVER_MODE_CUSTOM"

    /**
     * What a mode sets: Wi-Fi, Bluetooth, haptic feedback and sound on or off, brightness in
     * percent and screen timeout in seconds. The custom mode reads its options from the
     * preferences that its row's switches and pickers write.
     */
    data class ModeSettings(
        val wifi: Boolean,
        val bluetooth: Boolean,
        val haptic: Boolean,
        val mute: Boolean,
        val brightness: Int,
        val timeout: Int
    )

    /**
     * Any name other than the classic or custom constant gets the long-life values.
     */
    fun settingsOf(mode: String): ModeSettings = when (mode) {
        MODE_CLASSIC -> ModeSettings(wifi = true, bluetooth = true, haptic = false, mute = false, brightness = 50, timeout = 30)
        MODE_CUSTOM -> ModeSettings(
            PrefsHolder.sp.getBoolean("MODE_CUSTOM_WIFI", false),
            PrefsHolder.sp.getBoolean("MODE_CUSTOM_BLUETOOTH", false),
            PrefsHolder.sp.getBoolean("MODE_CUSTOM_HAPTIC", false),
            PrefsHolder.sp.getBoolean("MODE_CUSTOM_MUTE", true),
            PrefsHolder.sp.getInt("MODE_CUSTOM_BRIGHT", 20),
            PrefsHolder.sp.getInt("MODE_CUSTOM_TIME_OUT", 15)
        )
        else -> ModeSettings(wifi = false, bluetooth = false, haptic = false, mute = true, brightness = 20, timeout = 15)
    }

    /**
     * Applies a mode through the system: brightness and timeout in Settings.System (only with the
     * WRITE_SETTINGS grant), Wi-Fi, Bluetooth, haptic feedback and the ringer. A setting that the
     * system refuses is skipped; the others still apply.
     */
    fun applyMode(context: Context, mode: String): ModeSettings {
        val settings = settingsOf(mode)
        val resolver = context.contentResolver
        // Without the WRITE_SETTINGS grant, all four writes are skipped. An exception in one of
        // them also skips the writes after it in this block.
        if (Settings.System.canWrite(context)) {
            try {
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
                // Percent is scaled to the 0 to 255 range with integer division, so 20 gives 51
                // and 50 gives 127.
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, settings.brightness * 255 / 100)
                // Seconds become milliseconds, so 15 becomes 15000.
                Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, settings.timeout * 1000)
                Settings.System.putInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, if (settings.haptic) 1 else 0)
            } catch (e: Exception) {
            }
        }
        try {
            @Suppress("DEPRECATION")
            (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?)
                ?.setWifiEnabled(settings.wifi)
        } catch (e: Exception) {
        }
        try {
            val adapter: BluetoothAdapter? =
                (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
            @Suppress("DEPRECATION", "MissingPermission")
            if (adapter != null && adapter.isEnabled != settings.bluetooth) {
                if (settings.bluetooth) adapter.enable() else adapter.disable()
            }
        } catch (e: Exception) {
        }
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        try {
            audio?.ringerMode = if (settings.mute) AudioManager.RINGER_MODE_SILENT else AudioManager.RINGER_MODE_NORMAL
        } catch (e: Exception) {
            // Silent needs Do Not Disturb access; vibrate does not.
            try {
                if (settings.mute) audio?.ringerMode = AudioManager.RINGER_MODE_VIBRATE
            } catch (e2: Exception) {
            }
        }
        return settings
    }
}
