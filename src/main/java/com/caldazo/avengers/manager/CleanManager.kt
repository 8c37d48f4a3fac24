package com.caldazo.avengers.manager

import com.caldazo.walkr.util.FileUtil
import kotlinx.coroutines.launch

/**
 * The cache cleaner of CleanActivity over ScanGarbage: keeps the last scan and its total, and
 * clears the cache folders that scan read when the clean screen (or clearCache) took it.
 */
object CleanManager {
    private var items: List<Garbage> = emptyList()

    /** The last scan is the mid panel's (startScan): clean() only forgets it. */
    private var panelScan = false

    /** Scans the launcher apps' caches (ScanGarbage), largest first, and keeps the result. */
    suspend fun scanItems(): List<Garbage> {
        val scanned = scanGarbage().map { Garbage(it.pkg, it.size, it.path) }
        items = scanned
        panelScan = false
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

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun getCleanSize(): Long = totalSize()

    /** Scans on AppManager's scope; the listeners get the new total. */
    fun startScan() {
        AppManager.scope.launch {
            scanItems()
            panelScan = true
            val size = totalSize()
            listeners.toList().forEach { it.onSizeChanged(size) }
        }
    }

    /**
     * Ends the last scan: the listeners hear of it and go (the mid CPU page calls this when it is
     * destroyed). A scan the clean screen took (scanItems) has the files of the cache folders it
     * read deleted first (/Android/data/<pkg>/cache, up to API 29); from API 30 the sizes come
     * from StorageStatsManager and have no folder this app may delete, so only the scan is
     * forgotten. The mid panel's scan (startScan) is only forgotten: its clean is the clean screen's,
     * behind the panel's gate.
     */
    fun clean() {
        val roots = FileUtil.getExternalPaths(AppManager.getContext())
        for (item in items) {
            if (panelScan || item.path.isEmpty()) continue
            FileUtil.listFiles(item.path, roots).forEach { it.deleteRecursively() }
        }
        val cleaned = totalSize()
        items = emptyList()
        listeners.toList().forEach { it.onCleaned(cleaned) }
        listeners.clear()
    }
}
