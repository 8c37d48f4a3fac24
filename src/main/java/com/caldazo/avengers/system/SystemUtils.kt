package com.caldazo.avengers.system

import android.app.ActivityManager
import android.content.Context
import android.os.AsyncTask
import com.caldazo.avengers.manager.CleanManager
import com.caldazo.walkr.util.AppHelper
import kotlinx.coroutines.runBlocking

/** Process and cache helpers of the old screens. */
object SystemUtils {

    /**
     * Clears the app caches, off the main thread: CleanManager scans them afresh (CleanActivity's
     * scan) and deletes what the scan found.
     */
    @JvmStatic
    fun clearCache(context: Context) {
        runBlocking { CleanManager.scanItems() }
        CleanManager.clean()
    }

    /** Runs the task on the shared thread pool, so tasks don't wait for each other. */
    @JvmStatic
    fun <P, G, R> executeTask(task: AsyncTask<P, G, R>, vararg params: P) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *params)
    }

    /** The packages of the apps that may have processes in memory (AppHelper.getRunningApps); off the main thread. */
    @JvmStatic
    fun getRunningPackages(context: Context): List<String> = runBlocking { AppHelper.getRunningApps() }.map { it.packageName }

    /** The running processes this app may see; empty if the system gives none. */
    @JvmStatic
    fun getRunningProcesses(context: Context): List<ActivityManager.RunningAppProcessInfo> =
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses ?: emptyList()

    /** "com.example:remote" runs in package com.example. */
    @JvmStatic
    fun getPackageFromProcess(processName: String): String = processName.substringBefore(':')

    /** Memory the process holds (its PSS), in bytes. */
    @JvmStatic
    fun getMemoryUsage(context: Context, process: ActivityManager.RunningAppProcessInfo): Long {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val info = am.getProcessMemoryInfo(intArrayOf(process.pid)).firstOrNull() ?: return 0L
        return info.totalPss * 1024L
    }
}
