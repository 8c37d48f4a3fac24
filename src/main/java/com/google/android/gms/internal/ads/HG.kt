package com.google.android.gms.internal.ads

import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * The app's own small helpers that the shrinker filed under this name (not part of the ads SDK):
 * [k] stores an int preference, [d] inflates a layout, [b] and [j] size and build a string.
 */
object HG {
    /** Puts [value] under [key] and applies it (written in the background). */
    @JvmStatic
    fun k(prefs: SharedPreferences, key: String, value: Int) {
        val editor = prefs.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    /** Inflates [layoutRes] into a detached view; [message] names the call if inflate gives null. */
    @JvmStatic
    fun d(context: Context, layoutRes: Int, root: ViewGroup?, message: String): View {
        val view: View? = LayoutInflater.from(context).inflate(layoutRes, root, false)
        return view ?: throw NullPointerException("$message must not be null")
    }

    /** A StringBuilder capacity: [extra] + [length] + the length of [text] ("null" for null). */
    @JvmStatic
    fun b(extra: Int, length: Int, text: String?): Int {
        return extra + length + text.toString().length
    }

    /** Appends the four parts to [sb] and returns its text. */
    @JvmStatic
    fun j(sb: StringBuilder, a: String?, b: String?, c: String?, d: String?): String {
        sb.append(a).append(b).append(c).append(d)
        return sb.toString()
    }
}
