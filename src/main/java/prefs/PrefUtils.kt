/*
 * Stores one boolean preference; apply() updates memory at once and saves to disk later.
 */
package prefs

import android.content.SharedPreferences

/** Preference writes. */
object PrefUtils {
    @JvmStatic
    fun putBoolean(prefs: SharedPreferences, key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }
}
