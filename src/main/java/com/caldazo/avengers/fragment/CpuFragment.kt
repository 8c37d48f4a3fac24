/*
 * Builds the list for a CPU screen and shows one of two floating panels above it. initView sets up
 * a two-column mixed layout and chooses the cool panel or the memory-clean panel from a stored
 * preference. It binds the chosen panel and keeps its binder until onDestroyView unbinds it.
 * loadModel appends a spacer, fixed rows and one row per core. In one app package it also starts a
 * coroutine that appends device info rows and pushes the whole list to the adapter; in other
 * packages it closes the list with a spacer instead.
 */
package com.caldazo.avengers.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import binder.ItemBinder
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.CleanManager
import com.caldazo.avengers.presenter.CpuCoolPresenter
import com.caldazo.avengers.presenter.MemCleantFloatPresenter
import com.caldazo.avengers.utils.MarvelUtil
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.presenter.MixedLayoutManager
import com.caldazo.walkr.util.PrefUtil
import com.caldazo.walkr.util.ViewUtil
import kotlinx.coroutines.launch
import model.ListItem
import model.data
import model.extra

open class CpuFragment : BaseListFragment() {

    /** The shown mid panel's binder, unbound with the view so that the managers let go of its presenter. */
    private val panels = ArrayList<ItemBinder>()

    /**
     * Each binder is unbound and the list is emptied, so a recreated view starts with only its own
     * newly bound panel.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        panels.forEach { it.unbind() }
        panels.clear()
    }

    /**
     * CleanManager.clean runs once per fragment, not on every view rebuild.
     */
    override fun onDestroy() {
        super.onDestroy()
        CleanManager.clean()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ViewUtil.inflate(container, R.layout.fragment_cpu)
    }

    override fun initView(view: View) {
        // The 2 goes to MixedLayoutManager, and the span check reads the fragment's current
        // adapter by position.
        recyclerView.layoutManager = object : MixedLayoutManager(context, 2, adapter) {
            // every item except a cpu core row takes the full width
            override fun isFullSpan(position: Int): Boolean {
                return this@CpuFragment.adapter.getItem(position)?.type != 1004
            }
        }

        val coolViewGroup = view.findViewById<View>(R.id.cpu_cool_float)
        val memCleanViewGroup = view.findViewById<View>(R.id.mem_clean_float)
        // The preference defaults to true, so the cool panel shows unless false was stored; the
        // hidden panel is INVISIBLE, not GONE, so it still takes layout space.
        if (PrefUtil.getBoolean("KEY_SHOW_CPU_COOL", true)) {
            coolViewGroup.visibility = View.VISIBLE
            memCleanViewGroup.visibility = View.INVISIBLE
            // Both panels get the same item of type 1000 that carries this fragment.
            panels += ItemBinder(coolViewGroup).presenter(CpuCoolPresenter()).bind(ListItem(1000, this))
        } else {
            coolViewGroup.visibility = View.INVISIBLE
            memCleanViewGroup.visibility = View.VISIBLE
            panels += ItemBinder(memCleanViewGroup).presenter(MemCleantFloatPresenter()).bind(ListItem(1000, this))
        }
    }

    override fun loadModel(models: MutableList<ListItem>, context: Context) {
        models += ListItem(666005, ViewUtil.dpToPx(32f, context), null, 4)
        models += ListItem(1001)
        if (context.packageName == "com.caldazo.stark") {
            val adItem = ListItem(666008)
            adItem.data = "CPU_BANNER_AD_UNIT_ID"
            adItem.extra = true
            models += adItem
        }
        models += ListItem(1002)
        models += ListItem(103)
        // Each core index from 0 to coreCount minus 1 adds one 1004 row; a count of zero adds
        // none.
        for (i in 0 until CpuInfoManager.coreCount()) {
            models += ListItem(1004, i)
        }
        if (context.packageName == "com.caldazo.stark") {
            // This coroutine runs after loadModel returns, appends to the same models list and
            // then calls adapter.setItems itself, so the info rows and the 90dp spacer show up
            // later.
            lifecycleScope.launch {
                val modelInfo = ArrayList<ListItem>()
                modelInfo.add(MarvelUtil.getModelInfo())
                modelInfo.add(MarvelUtil.getBrandInfo())
                modelInfo.add(MarvelUtil.getSocInfo())
                modelInfo.add(MarvelUtil.getStorageInfo())
                modelInfo.add(MarvelUtil.getScreenInfo())
                modelInfo += ListItem(666005, ViewUtil.dpToPx(90f, context), null, 4)
                models += modelInfo
                adapter.setItems(models)
            }
        } else {
            // No coroutine runs here, so the list ends with this spacer sized by
            // MarvelUtil.getSpacing.
            models += ListItem(666005, MarvelUtil.getSpacing(), null, 4)
        }
    }
}
