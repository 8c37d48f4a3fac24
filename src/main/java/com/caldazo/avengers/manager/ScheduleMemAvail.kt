/*
 * Returns available memory in bytes, as reported by ActivityManager.getMemoryInfo.
 */
package com.caldazo.avengers.manager

import android.app.ActivityManager
import android.content.Context

internal suspend fun scheduleMemAvail(): Long {
    val mi = ActivityManager.MemoryInfo()
    (AppManager.getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        .getMemoryInfo(mi)
    return mi.availMem
}
