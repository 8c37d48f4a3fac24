package com.caldazo.avengers.manager

import android.app.ActivityManager
import android.content.Context
import com.caldazo.walkr.theme.ThemeManager

/**
 * Bytes of memory the system reports as available, from ActivityManager.
 */
internal suspend fun scheduleMemAvail(): Long {
    val mi = ActivityManager.MemoryInfo()
    (ThemeManager.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        .getMemoryInfo(mi)
    return mi.availMem
}
