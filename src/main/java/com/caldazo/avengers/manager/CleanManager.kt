package com.caldazo.avengers.manager

import com.caldazo.walkr.util.FileUtil
import kotlinx.coroutines.launch

/**
 * The cache cleaner of CleanActivity over ScanGarbage: keeps the last scan and its total, and
 * clears the cache folders that scan read.
 */
object CleanManager {
    private var items: List<Garbage> = emptyList()

    /** Scans the launcher apps' caches (ScanGarbage), largest first, and keeps the result. */
    suspend fun scanItems(): List<Garbage> {
        val scanned = scanGarbage().map { Garbage(it.pkg, it.size, it.path) }
        items = scanned
        return scanned
    }

    /** Bytes found by the last scan; 0 before any. */
    fun totalSize(): Long = items.sumOf { it.size }

    /** The mid clean panel (MemCleantFloatPresenter): the scan's total, and the clean. */
    interface Listener {
        fun onCleaned(size: Long)
        fun onSizeChanged(size: Long)
    }

    private val listeners = ArrayList<Listener>()

    fun addListener(listener: Listener) {
        if (listener !in listeners) listeners.add(listener)
    }

    /** Drops every panel listener (the mid CPU page, when it is destroyed). */
    fun clearListeners() = listeners.clear()

    fun getCleanSize(): Long = totalSize()

    /** Scans on AppManager's scope; the listeners get the new total. */
    fun startScan() {
        AppManager.scope.launch {
            scanItems()
            val size = totalSize()
            listeners.toList().forEach { it.onSizeChanged(size) }
        }
    }

    /**
     * Deletes the files of the cache folders the last scan read (/Android/data/<pkg>/cache, up to
     * API 29). From API 30 the sizes come from StorageStatsManager and have no folder this app may
     * delete, so only the scan is forgotten.
     */
    fun clean() {
        val roots = FileUtil.getExternalPaths(AppManager.getContext())
        for (item in items) {
            if (item.path.isEmpty()) continue
            FileUtil.listFiles(item.path, roots).forEach { it.deleteRecursively() }
        }
        val cleaned = totalSize()
        items = emptyList()
        listeners.toList().forEach { it.onCleaned(cleaned) }
    }
}
