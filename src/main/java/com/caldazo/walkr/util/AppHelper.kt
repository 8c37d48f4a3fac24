package com.caldazo.walkr.util

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.avengers.manager.AppManager
import kotlinx.coroutines.withContext

/**
 * Background apps of the boost screen (RamBoostActivity), from AppManager's app list.
 */
object AppHelper {

    /** User apps other than this one that are not stopped, so may have processes in memory. */
    suspend fun getRunningApps(): List<AppInfo> = withContext(AppManager.ioDispatcher) {
        val context = AppManager.getContext()
        AppManager.getInstalledApps(context).filter {
            it.packageName != context.packageName &&
                it.applicationInfo.flags and ApplicationInfo.FLAG_STOPPED == 0
        }
    }

    /** The user apps of AppManager's list, for the mid memory page (MemFragment); memory is read later. */
    suspend fun loadApps(): List<info.AppMoreInfo> = withContext(AppManager.ioDispatcher) {
        val context = AppManager.getContext()
        AppManager.getInstalledApps(context).map {
            info.AppMoreInfo().apply {
                name = it.applicationInfo.name
                label = it.label
                icon = it.icon ?: it.applicationInfo.loadIcon(context.packageManager)
                packageName = it.packageName
            }
        }
    }

    /** Asks the system to end the background processes of those apps (KILL_BACKGROUND_PROCESSES). */
    suspend fun killBackgroundProcesses(context: Context) {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (app in getRunningApps()) {
            try {
                am.killBackgroundProcesses(app.packageName)
            } catch (e: SecurityException) {
            }
        }
    }
}
