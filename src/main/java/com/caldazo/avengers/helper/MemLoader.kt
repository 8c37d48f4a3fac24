package com.caldazo.avengers.helper

import android.app.ActivityManager
import android.content.Context
import com.caldazo.avengers.manager.AppManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Memory held by the running processes of some packages (MemFragment): the PSS of each process,
 * summed over the packages it runs, read off the main thread.
 */
class MemLoader {

    fun interface MemLoadCallback {
        fun onLoaded(map: Map<String, Long>)
    }

    private var job: Job? = null

    /** The callback runs on the main thread with the bytes of each running package of the list. */
    fun load(packages: List<String>, callback: MemLoadCallback) {
        job?.cancel()
        job = AppManager.scope.launch {
            val map = withContext(AppManager.ioDispatcher) { readMemory(packages.toSet()) }
            callback.onLoaded(map)
        }
    }

    fun cancel() {
        job?.cancel()
        job = null
    }

    private fun readMemory(packages: Set<String>): Map<String, Long> {
        val map = HashMap<String, Long>()
        val am = AppManager.getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processes = am.runningAppProcesses ?: return map
        if (processes.isEmpty()) return map
        val infos = am.getProcessMemoryInfo(processes.map { it.pid }.toIntArray()) ?: return map
        for ((i, process) in processes.withIndex()) {
            val bytes = (infos.getOrNull(i)?.totalPss ?: 0) * 1024L
            for (pkg in process.pkgList ?: continue) {
                if (pkg in packages) map[pkg] = (map[pkg] ?: 0L) + bytes
            }
        }
        return map
    }
}
