package app.util

import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * The app's own small helpers: [putInt] stores an int preference, [inflate] inflates a layout.
 */
object Helpers {
    /** Puts [value] under [key] and applies it (written in the background). */
    @JvmStatic
    fun putInt(prefs: SharedPreferences, key: String, value: Int) {
        val editor = prefs.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    /** Inflates [layoutRes] into a detached view; [message] names the call if inflate gives null. */
    @JvmStatic
    fun inflate(context: Context, layoutRes: Int, root: ViewGroup?, message: String): View {
        val view: View? = LayoutInflater.from(context).inflate(layoutRes, root, false)
        return view ?: throw NullPointerException("$message must not be null")
    }
}
