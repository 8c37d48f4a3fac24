package com.caldazo.avengers.memory

import com.caldazo.avengers.manager.AppManager
import com.caldazo.avengers.manager.readFile

/** A swap device of /proc/swaps (a zram or a swap file): its name, type, and size and use in bytes. */
data class MemoryDevice(val name: String, val type: String, val size: Long, val used: Long)

/** The memory devices: the rows of /proc/swaps under its header, none when it can't be read. */
suspend fun AppManager.loadMemoryDevices(): List<MemoryDevice> =
    readFile("/proc/swaps").lines().drop(1).map { it.trim().split(Regex("\\s+")) }.filter { it.size >= 4 }
        .map { MemoryDevice(it[0], it[1], (it[2].toLongOrNull() ?: 0) * 1024, (it[3].toLongOrNull() ?: 0) * 1024) }
