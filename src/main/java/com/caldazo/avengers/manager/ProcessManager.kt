package com.caldazo.avengers.manager

import com.caldazo.avengers.system.SystemUtils

/**
 * The old process tracker (MarvelApp.processManager), over AppManager's 2-s loop: after each of
 * its RAM readings the listeners get the running processes and the RAM in use, until tracking is
 * paused.
 */
class ProcessManager {

    interface ProcessListener {
        /** The pids of the running processes. */
        fun onProcessesUpdated(data: List<Int>)

        /** RAM in use, in percent; usedByApp: the reading is the memory the running apps hold. */
        fun onMemoryUpdated(percent: Int, usedByApp: Boolean)
    }

    private val callbacks = HashMap<ProcessListener, IntCallback>()

    fun addListener(listener: ProcessListener) {
        val callback = IntCallback { percent ->
            if (!paused) {
                listener.onProcessesUpdated(SystemUtils.getRunningProcesses(AppManager.getContext()).map { it.pid })
                // Always true: AppManager's one RAM reading is total minus available RAM, which is
                // what the running apps hold; it has no other kind of reading to report.
                listener.onMemoryUpdated(percent, true)
            }
        }
        callbacks.put(listener, callback)?.let { AppManager.removeValueListener(it) }
        AppManager.addValueListener(callback)
    }

    fun removeListener(listener: ProcessListener) {
        callbacks.remove(listener)?.let { AppManager.removeValueListener(it) }
    }

    companion object {
        @Volatile
        private var paused = false

        /** Paused tracking sends the listeners nothing. */
        @JvmStatic
        fun setPaused(paused: Boolean) {
            this.paused = paused
        }

        @JvmStatic
        fun getProcessCount(): Int = SystemUtils.getRunningProcesses(AppManager.getContext()).size
    }
}
