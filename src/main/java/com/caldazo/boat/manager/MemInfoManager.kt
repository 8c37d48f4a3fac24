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
}
