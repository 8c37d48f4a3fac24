/*
 * Builds the rows of a memory page and hands them to the recycler adapter, then rebuilds them on
 * request. loadData runs in a lifecycleScope coroutine and fills one ArrayList in a fixed order:
 * an ad row only for one package name, a title, the overview row, an info entry, a spacer, the
 * stats row, then a device section. Only after the whole list is built does it pass it to setItems
 * in a single call. F0 triggers the first load, and an AnalyticsEvent with key
 * "permission_request" triggers later ones. Events arrive only between registerEventBus and r0,
 * which unregisters.
 */
package com.caldazo.avengers.memory

import android.content.res.Resources
import android.util.TypedValue
import androidx.lifecycle.lifecycleScope
import com.caldazo.avengers.manager.DeviceManager
import com.caldazo.avengers.sheet.SheetTextInfo
import com.caldazo.walkr.base.AppSettings
import com.caldazo.walkr.common.AdConfig
import com.caldazo.walkr.common.CommonTypes
import com.caldazo.walkr.view.WRecyclerView
import kotlin.math.roundToInt
import list.ItemAdapter
import list.ListConfig
import list.ViewTypes
import model.AnalyticsEvent
import model.ListItem
import res.LayoutIds
import res.StringIds
import kotlinx.coroutines.launch
import z3.EventBus

/**
 * The memory page: RAM use (its curve and its figures), an entry that opens the meminfo sheet, and
 * the memory devices (the swap and zram devices of /proc/swaps); a "permission_request" event
 * reloads it.
 */
class MemoryFragment : AppSettings() {
    override fun getAdapter(): WRecyclerView.Adapter = ItemAdapter()

    override fun F0() {
        super.F0()
        // Loads after the superclass step, so the list is rebuilt every time F0 runs.
        loadData()
    }

    override fun registerEventBus() {
        EventBus.getDefault().register(this)
    }

    override fun loadData() {
        // A coroutine in lifecycleScope is cancelled when the lifecycle is destroyed, so an
        // unfinished load is dropped rather than touching a gone view.
        lifecycleScope.launch {
            val list = ArrayList<ListItem>()
            // context is null when detached; the comparison is then false and no ad row is added.
            if (context?.packageName == "com.example.captain") {
                // Sizes are dp turned into pixels; for example, 16 dp at density 2.75 gives 44.0,
                // which roundToInt keeps as 44 px.
                list.add(ListItem(CommonTypes.typeAd(), AdConfig(
                    2,
                    "ca-app-pub-0000000000000000/0000000001",
                    LayoutIds.ad_item,
                    true,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt(),
                    0,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).roundToInt()
                )))
            }
            list.add(ListItem(ViewTypes.typeTitle(), getString(StringIds.memory_title)))
            list.add(ListItem(ViewTypes.typeMemoryOverview()))
            // The tap launches its own coroutine, so memory info is read at each tap, not at build
            // time; requireContext and requireActivity throw if the fragment is detached by then.
            list.add(ListItem(ViewTypes.typeInfoEntry(), getString(StringIds.memory_info_title), {
                lifecycleScope.launch {
                    val sheet = SheetTextInfo(requireContext(), DeviceManager.loadMemoryInfo())
                    sheet.show(requireActivity())
                }
            }))
            list.add(ListItem(CommonTypes.typeSpace(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt()))
            list.add(ListItem(ViewTypes.typeMemoryStats()))
            // Devices are read once per load; the title and spacer below are added even when the
            // list is empty.
            val memDevices = DeviceManager.loadMemoryDevices()
            list.add(ListItem(ViewTypes.typeTitle(), getString(StringIds.memory_devices_title)))
            list.add(ListItem(CommonTypes.typeSpace(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt()))
            memDevices.forEach { memDevice ->
                list.add(ListItem(ViewTypes.typeMemoryDevice(), memDevice))
                list.add(ListItem(
                    ViewTypes.typeDivider(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).roundToInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66f, Resources.getSystem().displayMetrics).roundToInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt()
                ))
            }
            // The guard matters: with no devices the last row is the spacer, and removeLast would
            // drop it instead.
            if (memDevices.isNotEmpty()) {
                // drop the divider after the last device
                list.removeLast()
            }
            list.add(ListItem(CommonTypes.typeSpace(), ListConfig.bottomSpace()))
            getRecyclerAdapter().setItems(list)
        }
    }

    fun onEventMainThread(event: AnalyticsEvent) {
        // Other keys are ignored; each match starts a fresh load, and when loads overlap, the last
        // setItems call decides what is shown.
        if (event.key == "permission_request") {
            loadData()
        }
    }

    override fun r0() {
        super.r0()
        // Unregisters after the superclass step, so later events no longer reach this fragment.
        EventBus.getDefault().unregister(this)
    }
}
