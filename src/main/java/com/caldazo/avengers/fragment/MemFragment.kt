/*
 * Shows the installed apps as a two-column grid of cards ordered by memory use, with full-width
 * rows around them. loadModel fills models with copies of the loaded apps at zero memory and shows
 * them at once. It then asks MemLoader for per-package memory, and onMemoryLoaded writes the
 * values back, sorts and redraws. models, the adapter and the package-removal receiver share the
 * list, so a removed app leaves both. initView registers the receiver, the panels and the event
 * collector, and onDestroyView releases what the fragment itself holds.
 */
package com.caldazo.avengers.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope

import app.adapter.Prefs
import binder.ItemBinder

import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.helper.MemLoader
import com.caldazo.avengers.manager.CleanManager
import com.caldazo.avengers.presenter.MemBoostFloatPresenter
import com.caldazo.avengers.presenter.MemCleantFloatPresenter
import com.caldazo.avengers.utils.MarvelUtil
import com.caldazo.walkr.presenter.MixedLayoutManager
import com.caldazo.walkr.util.AppHelper
import com.caldazo.walkr.util.PrefUtil
import com.caldazo.walkr.util.ViewUtil as ViewHelper

import info.AppMoreInfo

import kotlinx.coroutines.launch

import x1.EventMessage
import model.ListItem
import model.data
import model.extra
import model.position

import res.R

class MemFragment : BaseListFragment() {

    /**
     * App entries in load order until memory arrives, then sorted by it; every entry's data is an
     * AppMoreInfo.
     */
    private val models = mutableListOf<ListItem>()

    /** The mid panels' binders, unbound with the view so that the managers let go of their presenters. */
    private val panels = ArrayList<ItemBinder>()

    private val memLoader = MemLoader()
    /**
     * Invoked by memLoader with a map from package name to memory, once the request made in
     * loadModel completes.
     */
    private val memCallback = MemLoader.MemLoadCallback { map ->
        onMemoryLoaded(map)
    }

    /**
     * Orders entries by descending memory; see compareByMemory.
     */
    private val comparator = Comparator<ListItem> { lhs, rhs ->
        compareByMemory(lhs, rhs)
    }

    /**
     * Packages missing from the map keep their previous memory, which is 0 after a fresh load.
     */
    private fun onMemoryLoaded(map: Map<String, Long>) {
        for (model in models) {
            val moreInfo = model.data as AppMoreInfo
            val value = map[moreInfo.packageName]
            if (value != null) moreInfo.memory = value
        }
        // Sorts models in place, so the receiver and later loads see the sorted order.
        models.sortWith(comparator)
        val tmp = ArrayList<ListItem>(models)
        var i = 0
        for (model in tmp) {
            // Renumbers after sorting so each entry's position matches its rank, for example 0 for
            // the largest user.
            model.position = i++
        }
        adapter.setData(buildDisplayList(tmp))
    }

    private fun buildDisplayList(list: List<ListItem>): List<ListItem> {
        val results = ArrayList<ListItem>()

        // Every display list opens with a 666005 item carrying 32 dp converted to pixels, followed
        // by the 1030 and 1032 rows.
        results.add(ListItem(666005, ViewHelper.dpToPx(32f, MarvelApp.instance()), null, 4))

        results.add(ListItem(1030))

        // The 666008 row and the 90 dp closing item appear only when the host package name equals
        // this one value.
        if (context?.packageName == "com.example.captain") {
            results.add(ListItem(666008).apply { data = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"; extra = true })
        }

        results.add(ListItem(1032))
        results.addAll(list)
        // Pads an odd number of app cards so the two-column grid stays even
        if (list.size % 2 == 1) {
            results.add(ListItem(1031))
        }
        if (context?.packageName == "com.example.captain") {
            results.add(ListItem(666005, ViewHelper.dpToPx(90f, requireContext()), null, 4))
        } else {
            results.add(ListItem(666005, MarvelUtil.getSpacing(), null, 4))
        }

        return results
    }

    /**
     * Only the sign of the difference is used: lhs at 100 and rhs at 300 give diff 200 and a
     * result of 1, so the larger user sorts first.
     */
    private fun compareByMemory(lhs: ListItem, rhs: ListItem): Int {
        val memo1 = lhs.data as AppMoreInfo
        val memo2 = rhs.data as AppMoreInfo
        val diff = memo2.memory - memo1.memory
        return when {
            diff > 0L -> 1
            diff < 0L -> -1
            else -> 0
        }
    }

    override fun loadModel(models: MutableList<ListItem>, context: Context) {
        loadModel()
    }

    override fun onResume() {
        super.onResume()
        CleanManager.startScan()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mem
    }

    private fun loadModel() {
        lifecycleScope.launch {
            // The coroutine can start after the fragment has detached, so it stops before touching
            // models.
            if (context == null) return@launch
            val packages = mutableListOf<String>()
            models.clear()
            var position = 0
            val appMoreInfos = AppHelper.loadApps()
            for (appMoreInfo in appMoreInfos) {
                try {
                    val appInfo = AppMoreInfo()
                    appInfo.name = appMoreInfo.name
                    appInfo.label = appMoreInfo.label
                    appInfo.icon = appMoreInfo.icon
                    appInfo.packageName = appMoreInfo.packageName
                    appInfo.memory = 0L
                    models.add(ListItem(1031, appInfo, position))
                    packages.add(appMoreInfo.packageName)
                } catch (e: Throwable) {
                }
                // Counts every loaded app, including one whose copy failed, so positions follow
                // the index in the list that AppHelper.loadApps returns.
                position++
            }

            // The grid is shown with zero memory before the load finishes, and onMemoryLoaded
            // replaces it afterward.
            adapter.setData(buildDisplayList(models))

            memLoader.load(packages, memCallback)
        }
    }

    fun onEventMainThread(message: EventMessage) {
        if (message.type == "permission_request") {
            CleanManager.startScan()
            // Reloads the whole list and starts a new memory load.
            loadModel()
        }
    }

    private val packageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            try {
                val data = intent?.data ?: return
                val packageName = data.schemeSpecificPart ?: return
                // An update sends a removal with EXTRA_REPLACING set, and the app stays listed.
                if (intent?.getBooleanExtra(Intent.EXTRA_REPLACING, false) == true) return
                val listItems = ArrayList(adapter.items)
                for (model in listItems) {
                    if (model.type == 1031) {
                        val modelInfo = (model.data as AppMoreInfo)
                        if (packageName == modelInfo.packageName) {
                            // Breaking right after the removal keeps the loop from iterating a
                            // list that was just changed.
                            listItems.remove(model)
                            models.remove(model)
                            break
                        }
                    }
                }
                var position = 0
                for (model in listItems) {
                    if (model.type == 1031) {
                        // Only 1031 items are renumbered, so the positions stay consecutive across
                        // the grid.
                        model.position = position++
                    }
                }
                adapter.setData(listItems)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Undoes what setupViews and initView register and stops any pending memory load.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        memLoader.cancel()
        context?.unregisterReceiver(packageReceiver)
        panels.forEach { it.unbind() }
        panels.clear()
    }

    override fun initView(view: View) {
        // Rows that are not 1031 span both columns, and each 1031 item takes one of the two, so
        // cards pair up per row.
        recyclerView.layoutManager = object : MixedLayoutManager(context, 2, adapter) {
            override fun isFullSpan(position: Int): Boolean {
                return this@MemFragment.adapter.getItem(position)?.type != 1031
            }
        }

        val rootView = view.findViewById<View>(R.id.app_layout)
        // Each panel is bound with a ListItem of type 1000 that carries this fragment.
        panels += ItemBinder(rootView.findViewById(R.id.clean_float)).presenter(MemCleantFloatPresenter()).bind(ListItem(1000, this))

        // Defaults to true; when it is off the slot stays INVISIBLE and keeps its space in the
        // layout.
        if (PrefUtil.getBoolean("KEY_SHOW_RAM_BOOST", true)) {
            panels += ItemBinder(rootView.findViewById(R.id.boost_float)).presenter(MemBoostFloatPresenter()).bind(ListItem(1000, this))
        } else {
            view.findViewById<View>(R.id.boost_float).visibility = View.INVISIBLE
        }

        val packageFilter = IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            addDataScheme("package")
        }
        view.context.registerReceiver(packageReceiver, packageFilter)

        // The page's events come through Prefs.eventFlow while its view lives.
        viewLifecycleOwner.lifecycleScope.launch { Prefs.eventFlow.collect { if (it is EventMessage) onEventMainThread(it) } }
    }
}
