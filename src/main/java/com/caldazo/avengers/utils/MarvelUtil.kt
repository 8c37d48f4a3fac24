/*
 * Builds the two-column cards of the device page, each a ListItem of type 1020 whose payload is a
 * list of DeviceInfo title, value and icon triples. The card getters read their values from Build,
 * the display metrics or AppManager each time they are called, so calling one again gives current
 * numbers. The card and fact helpers turn string resource ids into text through AppManager's
 * context. The usage-access pair checks whether usage stats come back and, if they don't, opens
 * the settings screen that grants that access.
 */
package com.caldazo.avengers.utils

import android.app.Activity
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.os.Build
import android.view.WindowManager
import app.adapter.ValueFormatter
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.util.ViewUtil
import model.DeviceInfo
import model.ListItem

/**
 * The device facts of DeviceFragment: each get*Info() is one two-column card,
 * ListItem(TYPE_DEVICE_INFO, title, List<DeviceInfo>), read from Build and AppManager.
 */
object MarvelUtil {

    /** Row type of a device card (DeviceTwoColPresenter in PresenterAdapter). */
    const val TYPE_DEVICE_INFO = 1020

    /**
     * A getter, not a stored field: every card and fact asks AppManager for its context at the
     * moment it is built.
     */
    private val context: Context get() = AppManager.getContext()

    /**
     * The facts list keeps the argument order, so the rows come out in the order the getters list
     * them.
     */
    private fun card(titleId: Int, vararg facts: DeviceInfo): ListItem =
        ListItem(TYPE_DEVICE_INFO, context.getString(titleId), facts.toList())

    /**
     * The same string id can serve as both the card title and its first fact's title, as in the
     * model and brand cards.
     */
    private fun fact(titleId: Int, value: String, iconResId: Int) =
        DeviceInfo(context.getString(titleId), value, iconResId)

    fun getModelInfo(): ListItem = card(
        R.string.mid_device_model,
        fact(R.string.mid_device_model, Build.MODEL, R.drawable.ic_android),
        fact(R.string.mid_device_name, Build.DEVICE, R.drawable.ic_android),
        fact(R.string.mid_device_product, Build.PRODUCT, R.drawable.ic_android),
        fact(R.string.mid_device_board, Build.BOARD, R.drawable.ic_android),
    )

    fun getBrandInfo(): ListItem = card(
        R.string.mid_device_brand,
        fact(R.string.mid_device_brand, Build.BRAND, R.drawable.ic_android),
        fact(R.string.mid_device_manufacturer, Build.MANUFACTURER, R.drawable.ic_android),
        fact(R.string.mid_device_android, AppManager.sdkName(Build.VERSION.SDK_INT), R.drawable.ic_api),
    )

    /**
     * Only the first supported ABI is shown, the one the device prefers most; an empty array gives
     * an empty value.
     */
    fun getSocInfo(): ListItem = card(
        R.string.mid_device_soc,
        fact(R.string.mid_device_hardware, Build.HARDWARE, R.drawable.ic_cpu),
        fact(R.string.mid_device_cores, AppManager.cpuCount().toString(), R.drawable.ic_cpu),
        fact(R.string.mid_device_abi, Build.SUPPORTED_ABIS.firstOrNull() ?: "", R.drawable.ic_cpu),
        fact(R.string.mid_device_freq, ValueFormatter.summarizeFrequencies(AppManager.getMaxFrequencies()), R.drawable.ic_cpu),
    )

    /** The used-RAM fact carries ic_memory, so the card refreshes it on each memory reading. */
    fun getRamInfo(): ListItem = card(
        R.string.mid_device_ram,
        fact(R.string.mid_device_total, ValueFormatter.formatSize(AppManager.totalMem()), R.drawable.ic_storage),
        fact(R.string.mid_device_used, ValueFormatter.formatSize(AppManager.totalMem() - AppManager.availMem()), R.drawable.ic_memory),
    )

    fun getStorageInfo(): ListItem = card(
        R.string.mid_device_storage,
        fact(R.string.mid_device_total, ValueFormatter.formatSize(AppManager.getTotalStorage()), R.drawable.ic_storage),
        fact(R.string.mid_device_free, ValueFormatter.formatSize(AppManager.getFreeStorage()), R.drawable.ic_storage),
    )

    fun getScreenInfo(): ListItem {
        val metrics = context.resources.displayMetrics
        // defaultDisplay is deprecated from API 30 on but still gives the refresh rate.
        @Suppress("DEPRECATION")
        val rate = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.refreshRate
        // The rate is truncated, not rounded: 59.94 Hz shows as 59 Hz.
        return card(
            R.string.mid_device_screen,
            fact(R.string.mid_device_resolution, "${metrics.widthPixels} x ${metrics.heightPixels}", R.drawable.ic_screen),
            fact(R.string.mid_device_density, "${metrics.densityDpi} dpi", R.drawable.ic_screen),
            fact(R.string.mid_device_refresh, "${rate.toInt()} Hz", R.drawable.ic_screen),
        )
    }

    /**
     * Whether the cache scan still lacks usage access (API 29+: usage stats come back empty), as
     * CacheItemClickListener checks it.
     */
    fun needPermission(activity: Activity): Boolean {
        // Below API 29 the scan needs no usage access, so this returns false without a query.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return false
        val usageStatsManager = activity.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        // The query spans from the epoch to now; without access the system gives an empty list or
        // null, and either counts as needing permission.
        return usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, System.currentTimeMillis()).isNullOrEmpty()
    }

    /** Opens the usage-access settings, where some activity handles them. */
    fun requestPermission(activity: Activity) {
        val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
        // With no activity to handle the intent, nothing starts, so startActivity is never called
        // with an intent that nothing resolves.
        if (intent.resolveActivity(activity.packageManager) != null) activity.startActivity(intent)
    }

    /** Height of the gap under the last card. */
    fun getSpacing(): Int = ViewUtil.dpToPx(16f, context)
}
