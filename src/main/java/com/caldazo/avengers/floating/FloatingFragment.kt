/*
 * Builds the settings list of floating overlay windows. loadData appends header, divider, padding,
 * spacer and model rows to one list in display order, then hands that list to the adapter.
 * createItemFactory supplies the ItemViewFactory that turns those rows into views. Each model row
 * pairs a string key, a window class, a binder lambda from FloatingViewBinders, an icon color, a
 * title, a description and a drawable. The running app's package name decides whether the PFS row
 * sits in its own GPU section near the top or in the Others section near the bottom.
 */
package com.caldazo.avengers.floating

import android.content.res.Resources
import android.util.TypedValue
import com.caldazo.avengers.floating.window.FloatingBatteryLevel
import com.caldazo.avengers.floating.window.FloatingBatteryTemp
import com.caldazo.avengers.floating.window.FloatingCpuCurve
import com.caldazo.avengers.floating.window.FloatingCpuProgress
import com.caldazo.avengers.floating.window.FloatingCpuTemp
import com.caldazo.avengers.floating.window.FloatingCpuUsage
import com.caldazo.avengers.floating.window.FloatingMonitor
import com.caldazo.avengers.floating.window.FloatingPfs
import com.caldazo.avengers.floating.window.FloatingRamUsage
import com.caldazo.walkr.base.AppSettings
import com.caldazo.walkr.common.CommonTypes
import com.caldazo.walkr.view.WRecyclerView
import items.ListItem
import kotlin.math.roundToInt
import listing.ItemViewFactory
import listing.ListTypes
import res.ColorIds
import res.DrawableIds
import res.StringIds

/**
 * Inherits the list screen from AppSettings and overrides only the row factory and the row
 * loading. The adapter used in loadData is not declared in this class.
 */
class FloatingFragment : AppSettings() {

    /**
     * Converts 30 dp to whole pixels once, at construction, using the system display metrics. At
     * density 3.0 this gives 90 px; at 2.625 it gives 78.75, which rounds to 79. It is used only
     * for the final spacer row.
     */
    private val bottomSpacing =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, Resources.getSystem().displayMetrics).roundToInt()

    /**
     * Always 0. It is the only argument given to the first spacer row, while later spacers receive
     * a dp-converted pixel value.
     */
    private val headerIconRes: Int = 0

    /**
     * Overrides the base hook that supplies the row-to-view factory; each call returns a new
     * ItemViewFactory.
     */
    override fun createItemFactory(): WRecyclerView.ItemFactory {
        return ItemViewFactory()
    }

    /**
     * Builds a fresh list on each call. Rows are appended strictly in display order: a spacer, an
     * optional GPU section, then the CPU, Battery and Others sections. Each model row is preceded
     * by a padded row whose three values are 16, 66 and 16 dp converted to pixels; at density 2.0
     * these are 32, 132 and 32. Every dp value is recomputed from system metrics at call time.
     */
    override fun loadData() {
        // Collects the rows; their order here is the order passed to the adapter.
        val data = ArrayList<ListItem>()
        // Local alias; CommonTypes supplies only the spacer type used below.
        val types = CommonTypes
        // Local alias; ListTypes supplies the header, divider, padded and model row types.
        val listTypes = ListTypes

        // Top spacer row, built with headerIconRes (0) as its argument instead of a pixel size.
        data.add(ListItem(types.spacer(), headerIconRes))

        // A null context makes both comparisons false, so the GPU section is skipped. The check at
        // the Others header is the exact complement of this one, so the PFS row is added exactly
        // once either way. Only this branch adds a divider row.
        if (context?.packageName == "com.caldazo.game.booster.lite" ||
            context?.packageName == "com.caldazo.game.booster.pro") {
            // GPU Header
            data.add(ListItem(listTypes.header(), getString(StringIds.headerGpu)))

            // Divider
            data.add(ListItem(listTypes.divider()))

            // Padding
            data.add(ListItem(listTypes.padded(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66f, Resources.getSystem().displayMetrics).roundToInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt()))

            // PFS
            data.add(ListItem(listTypes.model(), FloatingModel("key_floating_pfs", FloatingPfs::class.java, { FloatingViewBinders.bindPfs(it) }, ColorIds.pfsIconBg, getString(StringIds.titlePfsMonitor), getString(StringIds.descFloatingPfs), DrawableIds.iconPfsMonitor)))
            // Closes the GPU section with a 16 dp spacer, the same gap used after the CPU and
            // Battery sections.
            data.add(ListItem(types.spacer(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt()))
        }

        // CPU Header
        data.add(ListItem(listTypes.header(), getString(StringIds.headerCpu)))

        // Padding
        data.add(ListItem(listTypes.padded(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66f, Resources.getSystem().displayMetrics).roundToInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt()))

        // CPU temperature
        data.add(ListItem(listTypes.model(), FloatingModel("key_floating_cpu_temp", FloatingCpuTemp::class.java, { FloatingViewBinders.bindCpuTemp(it) }, ColorIds.cpuTempIconBg, getString(StringIds.titleCpuTemp), getString(StringIds.descFloatingCpuTemp), DrawableIds.thermostat)))

        // Padding
        data.add(ListItem(listTypes.padded(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66f, Resources.getSystem().displayMetrics).roundToInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt()))

        // CPU usage
        data.add(ListItem(listTypes.model(), FloatingModel("key_floating_cpu_usage", FloatingCpuUsage::class.java, { FloatingViewBinders.bindCpuUsage(it) }, ColorIds.cpuUsageIconBg, getString(StringIds.titleCpuUsage), getString(StringIds.descFloatingCpuUsage), DrawableIds.thermostat)))

        // Padding
        data.add(ListItem(listTypes.padded(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66f, Resources.getSystem().displayMetrics).roundToInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt()))

        // CPU progress
        data.add(ListItem(listTypes.model(), FloatingModel("key_floating_cpu_progress", FloatingCpuProgress::class.java, { FloatingViewBinders.bindCpuProgress(it) }, ColorIds.cpuProgressIconBg, getString(StringIds.titleCpuProgress), getString(StringIds.descFloatingCpuProgress), DrawableIds.trendingUp)))

        // Padding
        data.add(ListItem(listTypes.padded(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66f, Resources.getSystem().displayMetrics).roundToInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt()))

        // CPU curve
        data.add(ListItem(listTypes.model(), FloatingModel("key_floating_cpu_curve", FloatingCpuCurve::class.java, { FloatingViewBinders.bindCpuCurve(it) }, ColorIds.cpuCurveIconBg, getString(StringIds.titleCpuCurve), getString(StringIds.descFloatingCpuCurve), DrawableIds.showChart)))
        // Ends the CPU section, which holds four model rows (temperature, usage, progress and
        // curve), each after its own padded row.
        data.add(ListItem(types.spacer(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt()))

        // Battery Header
        data.add(ListItem(listTypes.header(), getString(StringIds.headerBattery)))

        // Padding
        data.add(ListItem(listTypes.padded(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66f, Resources.getSystem().displayMetrics).roundToInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt()))

        // Battery Level
        data.add(ListItem(listTypes.model(), FloatingModel("key_floating_battery_level", FloatingBatteryLevel::class.java, { FloatingViewBinders.bindBatteryLevel(it) }, ColorIds.batteryLevelIconBg, getString(StringIds.titleBatteryCapacity), getString(StringIds.descFloatingBatteryLevel), DrawableIds.batteryChargingFull)))

        // Padding
        data.add(ListItem(listTypes.padded(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66f, Resources.getSystem().displayMetrics).roundToInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt()))

        // Battery temperature
        data.add(ListItem(listTypes.model(), FloatingModel("key_floating_battery_temp", FloatingBatteryTemp::class.java, { FloatingViewBinders.bindBatteryTemp(it) }, ColorIds.cpuTempIconBg, getString(StringIds.titleBatteryTemp), getString(StringIds.descFloatingBatteryTemp), DrawableIds.batteryTemp)))
        // Ends the Battery section, which holds two model rows; the Others header follows
        // directly.
        data.add(ListItem(types.spacer(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt()))

        // Other Header
        data.add(ListItem(listTypes.header(), getString(StringIds.headerOthers)))

        // Negated form of the earlier package check. It is true for any other package or for a
        // null context, and then places the PFS row first under Others. The row's key, class and
        // binder match the GPU-section PFS row, so only its position changes.
        if (context?.packageName != "com.caldazo.game.booster.lite" &&
            context?.packageName != "com.caldazo.game.booster.pro") {
            // Padding
            data.add(ListItem(listTypes.padded(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66f, Resources.getSystem().displayMetrics).roundToInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt()))

            // PFS
            data.add(ListItem(listTypes.model(), FloatingModel("key_floating_pfs", FloatingPfs::class.java, { FloatingViewBinders.bindPfs(it) }, ColorIds.pfsIconBg, getString(StringIds.titlePfsMonitor), getString(StringIds.descFloatingPfs), DrawableIds.iconPfsMonitor)))
        }

        // Padding
        data.add(ListItem(listTypes.padded(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66f, Resources.getSystem().displayMetrics).roundToInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt()))

        // Monitor
        data.add(ListItem(listTypes.model(), FloatingModel("key_floating_monitor", FloatingMonitor::class.java, { FloatingViewBinders.bindMonitor(it) }, ColorIds.monitorIconBg, getString(StringIds.titleFloatingMonitor), getString(StringIds.descFloatingMonitor), DrawableIds.pictureInPictureAlt)))

        // Padding
        data.add(ListItem(listTypes.padded(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66f, Resources.getSystem().displayMetrics).roundToInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt()))

        // RAM usage monitor
        data.add(ListItem(listTypes.model(), FloatingModel("key_floating_ram_usage", FloatingRamUsage::class.java, { FloatingViewBinders.bindRamUsage(it) }, ColorIds.ramUsageIconBg, getString(StringIds.titleRamUsageMonitor), getString(StringIds.descFloatingRamUsage), DrawableIds.ramUsageFloating)))
        // The last row uses the 30 dp bottomSpacing computed at construction, larger than the 16
        // dp section gaps.
        data.add(ListItem(types.spacer(), bottomSpacing))

        // The finished list reaches the adapter in a single call after every row is added, so no
        // partly built list is passed.
        adapter.setData(data)
    }
}
