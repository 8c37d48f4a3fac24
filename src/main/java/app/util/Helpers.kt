package app.util

import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * The app's own small helpers: [putInt] stores an int preference, [inflate] inflates a layout,
 * [builderCapacity] and [join] size and build a string.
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

    /** A StringBuilder capacity: [extra] + [length] + the length of [text] ("null" for null). */
    @JvmStatic
    fun builderCapacity(extra: Int, length: Int, text: String?): Int {
        return extra + length + text.toString().length
    }

    /** Appends the four parts to [sb] and returns its text. */
    @JvmStatic
    fun join(sb: StringBuilder, a: String?, b: String?, c: String?, d: String?): String {
        sb.append(a).append(b).append(c).append(d)
        return sb.toString()
    }
}
