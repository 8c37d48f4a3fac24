package com.caldazo.boat.manager

import com.caldazo.avengers.manager.AppManager

/**
 * The RAM readings of the boost screen (RamBoostActivity), taken from AppManager.
 */
object MemInfoManager {

    /**
     * RAM a boost can give back: the memory the running processes hold, read as AppManager's
     * total minus available RAM (the older version summed the memory of the running processes).
     */
    suspend fun getBoostableRam(): Long =
        (AppManager.fetchMemTotal() - AppManager.fetchMemAvail()).coerceAtLeast(0L)

    interface MemInfoListener {
        fun onMemoryUpdated(availRam: Long)
    }

    private val callbacks = HashMap<MemInfoListener, Runnable>()

    fun getTotalMemory(): Long = AppManager.totalMem()

    fun getAvailableMemory(): Long = AppManager.availMem()

    /** Past readings of available RAM (AppManager.memAvails), oldest first. */
    fun getAvailMemHistory(): List<Long> = AppManager.memAvails.toList()

    /** Called with the available RAM after each of AppManager's memory readings. */
    fun registerListener(listener: MemInfoListener) {
        val callback = Runnable { listener.onMemoryUpdated(AppManager.availMem()) }
        callbacks.put(listener, callback)?.let { AppManager.removeValueListener(it) }
        AppManager.addValueListener(callback)
    }

    fun unregisterListener(listener: MemInfoListener) {
        callbacks.remove(listener)?.let { AppManager.removeValueListener(it) }
    }
}
