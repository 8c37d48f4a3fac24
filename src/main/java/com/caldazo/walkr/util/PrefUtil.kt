package com.caldazo.walkr.util

import kotlin.reflect.v_2

/** Reads of the app's preferences (v_2.sp) for the mid pages. */
object PrefUtil {
    fun getBoolean(key: String, defValue: Boolean): Boolean = v_2.sp.getBoolean(key, defValue)
}
