/*
 * Wraps one SharedPreferences store with typed getters for shortcut slots, floating-widget looks,
 * per-package game options, temperature alerts and clock and timer settings. Every read goes
 * through the prefs getter, so nothing is cached here, and missing keys fall back to defaults
 * written inline. Keys are built by concatenation: widget keys get "_size", "_color" or "_alpha"
 * appended, and per-package keys join the package name and setting name with no separator.
 * getEntryIconRes reads the stored entry name through getEntryName, then checks live system state
 * for the mute, brightness and rotation icons. The object also holds a main-thread coroutine
 * scope, an event flow and two timestamps.
 */
package app.adapter

import com.caldazo.avengers.R
import android.content.Context
import android.content.SharedPreferences
import android.media.AudioManager
import android.provider.Settings

import app.prefs.PrefsHolder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow

object Prefs {

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the scope or its other
     * children.
     */
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * With no replay and no buffer, values emitted while nothing collects are dropped, and emit
     * suspends until every current collector has taken the value.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    val eventFlow = MutableSharedFlow<Any>()

    // Read on every access, the preferences are set up elsewhere
    private val prefs: SharedPreferences
        get() = PrefsHolder.sp

    var lastTimeMillis: Long = 0

    /**
     * Set once when the object is first initialized, and changes only if something assigns it;
     * timerStartTime returns this value.
     */
    var startTimeMillis = System.currentTimeMillis()

    /**
     * Stored under key + "_size" (for example "k" becomes "k_size"), which is the key getSize
     * reads.
     */
    fun putSize(key: String, value: String) {
        AdHelper.putStringPref(prefs, key + "_size", value)
    }

    fun putColor(key: String, value: String) {
        AdHelper.putStringPref(prefs, key + "_color", value)
    }

    /**
     * Only slots 1 to 4 and 6 to 9 map to keys; slot 5 or any other number returns "" from the
     * function without touching prefs.
     */
    fun getAppName(i: Int): String {
        return prefs.getString(
            when (i) {
                1 -> "key_app_1"
                2 -> "key_app_2"
                3 -> "key_app_3"
                4 -> "key_app_4"
                6 -> "key_app_6"
                7 -> "key_app_7"
                8 -> "key_app_8"
                9 -> "key_app_9"
                else -> return ""
            },
            "",
        ) ?: ""
    }

    // Returns the drawable resource id for the entry in the given slot, 0 for none
    fun getEntryIconRes(context: Context, i: Int): Int {
        // "entry_none" and any unknown or empty name fall to the else branch and give 0.
        return when (getEntryName(i)) {
            "entry_screenshot" -> R.drawable.ic_entry_screenshot
            "entry_recent" -> R.drawable.ic_entry_recent
            "entry_power_menu" -> R.drawable.ic_entry_power_menu
            "entry_back" -> R.drawable.ic_entry_back
            "entry_home" -> R.drawable.ic_entry_home
            "entry_phone" -> R.drawable.ic_entry_phone
            "entry_flashlight" -> R.drawable.ic_entry_flashlight
            "entry_volume_add" -> R.drawable.ic_entry_volume_add
            "entry_volume_sub" -> R.drawable.ic_entry_volume_sub
            "entry_lock" -> R.drawable.ic_entry_lock
            "entry_volume_mute" -> {
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // The icon follows the music stream only, so muting another stream leaves it on
                // the "on" icon.
                if (audioManager.isStreamMute(AudioManager.STREAM_MUSIC))
                    R.drawable.ic_entry_volume_mute
                else
                    R.drawable.ic_entry_volume_on
            }
            "entry_auto_brightness" -> {
                // Without write-settings access, and when the read throws, the "off" icon is shown
                // whatever the real mode is.
                if (Settings.System.canWrite(context)) try {
                    // An absent setting reads as 0 and so shows the "off" icon.
                    if (Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
                        R.drawable.ic_entry_auto_brightness
                    else
                        R.drawable.ic_entry_auto_brightness_off
                } catch (e: Exception) {
                    e.printStackTrace()
                    R.drawable.ic_entry_auto_brightness_off
                }
                else
                    R.drawable.ic_entry_auto_brightness_off
            }
            "entry_auto_rotate" -> {
                if (Settings.System.canWrite(context)) try {
                    // A value of 1 means rotation follows the sensor; 0, or an absent setting,
                    // shows the "off" icon.
                    if (Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1)
                        R.drawable.ic_entry_rotate
                    else
                        R.drawable.ic_entry_rotate_off
                } catch (e: Exception) {
                    e.printStackTrace()
                    R.drawable.ic_entry_rotate_off
                }
                else
                    R.drawable.ic_entry_rotate_off
            }
            else -> 0
        }
    }

    fun getEntryName(i: Int): String {
        // Each slot has its own default, so getEntryName(2) with nothing stored returns
        // "entry_lock".
        val (key, defaultValue) = when (i) {
            1 -> "key_entry_1" to "entry_power_menu"
            2 -> "key_entry_2" to "entry_lock"
            3 -> "key_entry_3" to "entry_screenshot"
            4 -> "key_entry_4" to "entry_flashlight"
            6 -> "key_entry_6" to "entry_phone"
            7 -> "key_entry_7" to "entry_back"
            8 -> "key_entry_8" to "entry_home"
            9 -> "key_entry_9" to "entry_recent"
            else -> return "entry_none"
        }
        return prefs.getString(key, defaultValue) ?: ""
    }

    /**
     * Default alpha is 40 when key + "_alpha" is unset.
     */
    fun getAlpha(key: String) : Int = prefs.getInt(key + "_alpha", 40)

    fun getSize(key: String): String =
        prefs.getString(key + "_size", "floating_size_normal") ?: ""

    fun getColor(key: String): String =
        prefs.getString(key + "_color", "color_black") ?: ""

    /**
     * The list is stored as comma-separated text; split does not trim, so "a, b" yields "a" and "
     * b". Missing or empty text gives an empty list.
     */
    fun getGameList() = (
            prefs.getString("KEY_GAME_ADD", "")
                ?.takeIf { it.isNotEmpty() }
                ?.split(",")
            ?: ArrayList()
        )

    fun isAutoRotateEnabled(packageName: String): Boolean {
        // For package "p.game" the key is "p.gameauto_rotate_enable"; the other per-package
        // getters build their keys the same way.
        return prefs.getBoolean(packageName + "auto_rotate_enable", false)
    }

    fun isBrightnessEnabled(packageName: String): Boolean {
        return prefs.getBoolean(packageName + "brightness_enable", false)
    }

    fun getBrightnessValue(packageName: String): Int {
        return prefs.getInt(packageName + "brightness_value", 80)
    }

    fun isCrosshairEnabled(packageName: String): Boolean {
        return prefs.getBoolean(packageName + "crosshair_enable", false)
    }

    fun isFpsEnabled(packageName: String): Boolean {
        return prefs.getBoolean(packageName + "fps_enable", false)
    }

    /**
     * Matching is exact string equality against the split list, so a null package name never
     * matches.
     */
    fun isGame(packageName: String?) = packageName in getGameList()

    fun isMediaEnabled(packageName: String): Boolean {
        return prefs.getBoolean(packageName + "media_enable", false)
    }

    /**
     * Defaults: media 50, brightness 80, ringtone 0.
     */
    fun getMediaValue(packageName: String): Int {
        return prefs.getInt(packageName + "media_value", 50)
    }

    fun isRingtoneEnabled(packageName: String): Boolean {
        return prefs.getBoolean(packageName + "ringtone_enable", false)
    }

    fun getRingtoneValue(packageName: String): Int {
        return prefs.getInt(packageName  + "ringtone_value", 0)
    }

    fun getSortBy(): String {
        return prefs.getString("key_sort_by", "sort_by_name") ?: ""
    }

    fun isBatteryTemperatureEnabled(): Boolean {
        return prefs.getBoolean("temperature_enable_battery", false)
    }

    fun isCpuTemperatureEnabled(): Boolean {
        return prefs.getBoolean("temperature_enable_cpu", false)
    }

    fun getBatteryTemperatureThreshold(): Int {
        return prefs.getInt("temperature_threshold_battery", 60)
    }

    fun getCpuTemperatureThreshold(): Int {
        return prefs.getInt("temperature_threshold_cpu", 60)
    }

    fun getTimerDuration(): Int {
        return prefs.getInt("key_timer_duration", 5)
    }

    fun isTempCelsius(): Boolean {
        return prefs.getBoolean("key_temp_celsius", true)
    }

    fun is24HourClock(): Boolean {
        return prefs.getBoolean("key_clock_24h", true)
    }

    fun isClockSecondShown(): Boolean {
        return prefs.getBoolean("key_clock_second", true)
    }

    // Property forms of the getters above, for the callers that read them as properties.
    val sortBy: String
        /**
         * The JvmName keeps this getter from clashing on the JVM with the function getSortBy().
         */
        @JvmName("sortByValue") get() = getSortBy()

    /**
     * Same value as getSortBy.
     */
    fun sortType(): String = getSortBy()

    val timerDuration: Int
        @JvmName("timerDurationValue") get() = getTimerDuration()

    val cpuTemperatureThreshold: Int
        @JvmName("cpuTemperatureThresholdValue") get() = getCpuTemperatureThreshold()

    val batteryTemperatureThreshold: Int
        @JvmName("batteryTemperatureThresholdValue") get() = getBatteryTemperatureThreshold()

    /** The timer runs from the time this object was first used. */
    val timerStartTime: Long
        get() = startTimeMillis
}
