package com.caldazo.walkr.util

import app.prefs.PrefsHolder

/** Reads of the app's preferences (PrefsHolder.sp) for the mid pages. */
object PrefUtil {
    fun getBoolean(key: String, defValue: Boolean): Boolean = PrefsHolder.sp.getBoolean(key, defValue)
}
