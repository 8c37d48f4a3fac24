package com.caldazo.avengers.memory

import android.content.res.Resources
import android.util.TypedValue
import androidx.lifecycle.lifecycleScope
import app.adapter.ItemIds
import app.adapter.PresenterAdapter
import app.model.Model
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import com.caldazo.avengers.manager.Garbage
import com.caldazo.avengers.manager.scanGarbage
import com.caldazo.avengers.sheet.SheetTextInfo
import com.caldazo.walkr.base.BaseListFragment
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The memory page: RAM use (MEMORY_MODE: the curve of AppManager.history; MEMORY_INFO: total,
 * used, free), an entry that opens the meminfo sheet, and the cache of each app
 * (MEMORY_CLEAN rows over ScanGarbage). One class built from the two first-commit copies: the
 * .java's list-fragment skeleton with the .kt's list.
 */
class MemoryFragment : BaseListFragment() {
    override fun createAdapter(): PresenterAdapter = PresenterAdapter(0)

    /**
     * Reloads every time the fragment becomes visible, not only the first time, so the cache list
     * is read again after the user grants usage access.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    fun loadData() {
        lifecycleScope.launch {
            val list = ArrayList<Model>()
            list.add(Model(ItemIds.TITLE, getString(R.string.memory_title)))
            list.add(Model(ItemIds.MEMORY_MODE))
            list.add(Model(ItemIds.MEMORY_INFO))
            list.add(Model(ItemIds.CARD_WITH_FOOTER, getString(R.string.memory_info_title), {
                lifecycleScope.launch {
                    // Memory info is loaded again on every tap, so the sheet shows the values at
                    // the time of the tap.
                    val sheet = SheetTextInfo(requireContext(), AppManager.loadMemoryInfo())
                    sheet.show(requireActivity())
                }
            }))
            // dp values are converted with the system display metrics. For example, 16dp at
            // density 2.0 gives 32px, and 16dp at density 2.625 gives 42px.
            list.add(Model(ItemIds.SPACE, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt()))
            // The cache folders are scanned off the main thread, and that same list drives both
            // the rows and the title below, so the two always agree.
            val garbage = withContext(Dispatchers.IO) { scanGarbage() }
            if (garbage.isNotEmpty()) {
                list.add(Model(ItemIds.TITLE, getString(R.string.memory_cache_title)))
                garbage.forEach { item ->
                    list.add(Model(ItemIds.MEMORY_CLEAN, Garbage(item.pkg, item.size, item.path)))
                }
            }
            // The whole list is rebuilt on each call and replaces the adapter's items, so calling
            // this repeatedly does not duplicate rows.
            if (isAdded) adapter.setItems(list)
        }
    }
}
