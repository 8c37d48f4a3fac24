/*
 * Fills a memory card with total, used and free memory and their percentages, plus a cache total
 * split into used and free parts. On each bind, the four lateinit views are looked up and stored
 * as fields, so they are set only after the first bind. At the end of bind the presenter registers
 * its MemoryListener with AppManager, and unbind removes it.
 */
package com.caldazo.avengers.memory.presenter

import android.widget.TextView
import app.adapter.ValueFormatter
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.presenter.Presenter
import app.model.Model

class MemoryInfoPresenter : Presenter() {
    lateinit var memoryUsedView: TextView
    lateinit var memoryAvailableView: TextView
    lateinit var memoryUsedPercentView: TextView
    lateinit var memoryAvailablePercentView: TextView
    /**
     * One instance per presenter, so the listener added in bind is the same one removed in unbind.
     */
    val memoryListener = MemoryListener(this, 2)

    override fun bind(data: Model?) {
        val memUsed: Long
        val memAvailable: Long
        var memUsedPercent: Long

        val memTotal = AppManager.totalMemory()
        val memFree = AppManager.availableMemory()
        memUsed = memTotal - memFree
        // Integer division truncates, e.g. 3 GB used of 8 GB gives 37. A zero total reads 0.
        memUsedPercent = if (memTotal > 0) memUsed * 100 / memTotal else 0
        val memTotalCache = AppManager.totalCache()
        val freeCache = AppManager.freeCache()

        view.findViewById<TextView>(R.id.memory_total).text = ValueFormatter.formatSize(memTotal)
        view.findViewById<TextView>(R.id.memory_used).text = ValueFormatter.formatSize(memUsed)
        view.findViewById<TextView>(R.id.memory_free).text = ValueFormatter.formatSize(memFree)
        view.findViewById<TextView>(R.id.memory_used_percent).text = "$memUsedPercent%"
        // Free percent is the complement of used, so the two always sum to 100; for example, 37
        // used shows 63 free.
        view.findViewById<TextView>(R.id.memory_free_percent).text = "${100 - memUsedPercent }%"

        memoryUsedView = view.findViewById(R.id.memory_used_memory)
        memoryUsedPercentView = view.findViewById(R.id.memory_used_memory_percent)
        memoryAvailableView = view.findViewById(R.id.memory_free_memory)
        memoryAvailablePercentView = view.findViewById(R.id.memory_free_memory_percent)

        view.findViewById<TextView>(R.id.memory_cache).text = ValueFormatter.formatSize(memTotalCache)
        // With a zero cache total the split views keep their previous text, and no division by
        // zero happens.
        if (memTotalCache > 0) {
            // Holds total minus free cache, shown in the used view; for example, 4 GB total with 1
            // GB free gives 3 GB and 75%.
            memAvailable = memTotalCache - freeCache
            memUsedPercent = memAvailable * 100 / memTotalCache
            memoryUsedView.text = ValueFormatter.formatSize(memAvailable)
            memoryAvailableView.text = ValueFormatter.formatSize(freeCache)
            memoryUsedPercentView.text = "$memUsedPercent%"
            memoryAvailablePercentView.text = "${100 - memUsedPercent }%"
        }
        // A listener is added on every bind, so each bind must be paired with an unbind.
        AppManager.addListener(memoryListener)
    }

    override fun unbind() {
        AppManager.removeListener(memoryListener)
    }
}
