/*
 * Receives the value picked in a PopValue popup and stores it with SharedPreferences apply() under
 * the package name plus a setting suffix. It then shows the stored number in valueText. Type 0 is
 * ringtone, 1 is media, and any other type is brightness.
 */
package com.caldazo.avengers.game

import com.caldazo.walkr.theme.ThemeTextView
import kotlin.math.max
import app.prefs.PrefsHolder

class GameValueCallback(
    private val packageName: String,
    private val valueText: ThemeTextView,
    private val clickType: Int
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        when (clickType) {
            0 -> {
                val key = packageName + "ringtone_value"
                val editor = PrefsHolder.sp.edit()
                editor.putInt(key, value)
                editor.apply()
                valueText.text = value.toString()
            }
            1 -> {
                val key = packageName + "media_value"
                val editor = PrefsHolder.sp.edit()
                editor.putInt(key, value)
                editor.apply()
                valueText.text = value.toString()
            }
            else -> {
                // Brightness is raised to at least 30 before it is saved and shown: 12 becomes 30,
                // and 80 stays 80.
                val brightness = max(value, 30)
                val key = packageName + "brightness_value"
                val editor = PrefsHolder.sp.edit()
                editor.putInt(key, brightness)
                editor.apply()
                valueText.text = brightness.toString()
            }
        }
    }
}
