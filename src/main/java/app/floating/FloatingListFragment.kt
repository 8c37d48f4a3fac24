/*
 * Builds the ordered list of rows for a screen of floating-window options and hands it to the
 * adapter in one call. onDataReady adds rows in display order: an optional ad row, a header,
 * section titles, and FloatingModel rows that each pair a preference key with a window class, an
 * icon and two strings, separated by spacer rows. The host package name decides the variations:
 * one package gets the ad row, and two others get an extra features section at the top that takes
 * the pfs window out of the overall section.
 */
package app.floating

import android.content.res.Resources
import android.util.TypedValue
import app.adapter.AdHelper
import app.adapter.ItemIds
import app.model.Model
import app.ui.AdModel
import app.card.CardConfig
import ads.size.TypeIds
import com.caldazo.avengers.R
import com.caldazo.avengers.floating.FloatingModel
import com.caldazo.avengers.floating.window.FloatingBatteryLevel
import com.caldazo.avengers.floating.window.FloatingBatteryTemp
import com.caldazo.avengers.floating.window.FloatingCpuCurve
import com.caldazo.avengers.floating.window.FloatingCpuProgress
import com.caldazo.avengers.floating.window.FloatingCpuTemp
import com.caldazo.avengers.floating.window.FloatingCpuUsage
import com.caldazo.avengers.floating.window.FloatingMonitorWindow
import com.caldazo.avengers.floating.window.FloatingPfs
import com.caldazo.avengers.floating.window.FloatingRamUsageWindow
import com.caldazo.walkr.base.BaseListFragment
import app.adapter.PresenterAdapter
import util.CollectionUtils

open class FloatingListFragment : BaseListFragment() {

    /**
     * Used only as the second CardConfig argument of the closing spacer row.
     */
    private val mItemSpacing = AdHelper.dipToPx(1, 30f)

    override fun createAdapter(): PresenterAdapter {
        return PresenterAdapter(0)
    }

    /**
     * Rebuilds the whole list on every call and replaces the adapter's items at the end. When
     * context is null, packageName is null, so no ad row and no features section are added, and
     * the pfs row goes into the overall section.
     */
    override fun onDataReady() {
        // The same CardConfig instance is passed to every spacer row that uses cardConfig, so
        // those rows all share one object.
        val cardConfig = CardConfig(true, AdHelper.dipToPx(1, 32f), AdHelper.dipToPx(1, 66f), AdHelper.dipToPx(1, 16f), 16)
        val dataList = ArrayList<Model>()

        // only the monitor app shows an ad banner
        val adId = when (context?.packageName) {
            "com.example.floating.cpu.ram.monitor" -> "ca-app-pub-0000000000000000/0000000000"
            else -> null
        }

        // The ad row goes first in the list, and only when the package matched above.
        if (adId != null) {
            val config = AdModel(adId, AdHelper.dipToPx(1, 16f), AdHelper.dipToPx(1, 16f), AdHelper.dipToPx(1, 8f))
            dataList.add(Model(TypeIds.AD, config))
        }

        // The leading spacer and the header are added for every package.
        dataList.add(Model(TypeIds.SPACE, CardConfig(false, 0, 0, 0, 30)))
        dataList.add(Model(ItemIds.HEADER))

        // game booster apps list their own features first
        when(context?.packageName) {
            "com.example.game.booster.lite", "com.example.game.booster.pro" -> {
                // Features section for the two packages: title, a booster-feature row, then the
                // pfs window.
                dataList.add(Model(ItemIds.TITLE, getString(R.string.floating_features)))
                dataList.add(Model(TypeIds.SPACE, cardConfig))
                dataList.add(Model(ItemIds.BOOSTER_FEATURE))
                dataList.add(Model(TypeIds.SPACE, cardConfig))
                dataList.add(Model(ItemIds.FLOATING, FloatingModel("key_floating_pfs", FloatingPfs::class.java, R.drawable.window_pfs, getString(R.string.floating_pfs), getString(R.string.floating_pfs_summary))))
                // A section-closing spacer; the same shape ends each section below.
                dataList.add(Model(TypeIds.SPACE, CardConfig(false, AdHelper.dipToPx(1, 16f), 0, 0, 30)))
            }
        }

        dataList.add(Model(ItemIds.TITLE, getString(R.string.floating_general)))
        dataList.add(Model(TypeIds.SPACE, cardConfig))
        dataList.add(Model(ItemIds.FLOATING, FloatingModel("key_floating_cpu_temp", FloatingCpuTemp::class.java, R.drawable.window_battery_temp, getString(R.string.floating_cpu_temp), getString(R.string.floating_cpu_temp_summary))))
        dataList.add(Model(TypeIds.SPACE, cardConfig))
        dataList.add(Model(ItemIds.FLOATING, FloatingModel("key_floating_cpu_usage", FloatingCpuUsage::class.java, R.drawable.window_cpu, getString(R.string.floating_cpu_usage), getString(R.string.floating_cpu_usage_summary))))
        dataList.add(Model(TypeIds.SPACE, cardConfig))
        dataList.add(Model(ItemIds.FLOATING, FloatingModel("key_floating_cpu_progress", FloatingCpuProgress::class.java, R.drawable.window_bar, getString(R.string.floating_cpu_progress), getString(R.string.floating_cpu_progress_summary))))
        dataList.add(Model(TypeIds.SPACE, cardConfig))
        dataList.add(Model(ItemIds.FLOATING, FloatingModel("key_floating_cpu_curve", FloatingCpuCurve::class.java, R.drawable.window_chart, getString(R.string.floating_cpu_curve), getString(R.string.floating_cpu_curve_summary))))
        dataList.add(Model(TypeIds.SPACE, CardConfig(false, AdHelper.dipToPx(1, 16f), 0, 0, 30)))

        dataList.add(Model(ItemIds.TITLE, getString(R.string.floating_battery)))
        dataList.add(Model(TypeIds.SPACE, cardConfig))
        dataList.add(Model(ItemIds.FLOATING, FloatingModel("key_floating_battery_level", FloatingBatteryLevel::class.java, R.drawable.window_battery, getString(R.string.floating_battery_level), getString(R.string.floating_battery_level_summary))))
        dataList.add(Model(TypeIds.SPACE, cardConfig))
        dataList.add(Model(ItemIds.FLOATING, FloatingModel("key_floating_battery_temp", FloatingBatteryTemp::class.java, R.drawable.window_battery_temp, getString(R.string.floating_battery_temp), getString(R.string.floating_battery_temp_summary))))
        // Computes 16 dp directly from the system display metrics instead of through
        // AdHelper.dipToPx, then rounds it with CollectionUtils.roundToInt. For example, at
        // density 2.0 this gives 32 px.
        dataList.add(Model(TypeIds.SPACE, CardConfig(false, CollectionUtils.roundToInt(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics)), 0, 0, 30)))

        dataList.add(Model(ItemIds.TITLE, getString(R.string.floating_overall)))
        // The pfs row is added here only outside the two packages that already placed it in the
        // features section, so it appears exactly once in either case.
        when (context?.packageName) {
            "com.example.game.booster.lite", "com.example.game.booster.pro" -> {

            }
            else -> {
                dataList.add(Model(TypeIds.SPACE, cardConfig))
                dataList.add(Model(ItemIds.FLOATING, FloatingModel("key_floating_pfs", FloatingPfs::class.java, R.drawable.window_pfs, getString(R.string.floating_pfs), getString(R.string.floating_pfs_summary))))
            }
        }
        dataList.add(Model(TypeIds.SPACE, cardConfig))
        dataList.add(Model(ItemIds.FLOATING, FloatingModel("key_floating_monitor", FloatingMonitorWindow::class.java, R.drawable.window_ui, getString(R.string.floating_monitor), getString(R.string.floating_monitor_summary))))
        dataList.add(Model(TypeIds.SPACE, cardConfig))
        dataList.add(Model(ItemIds.FLOATING, FloatingModel("key_floating_ram_usage", FloatingRamUsageWindow::class.java, R.drawable.window_progress, getString(R.string.floating_ram_usage), getString(R.string.floating_ram_usage_summary))))

        // The closing spacer after the last window row.
        dataList.add(Model(TypeIds.SPACE, CardConfig(false, mItemSpacing, 0, 0, 30)))
        // Hands the complete list over in one call once every row is in place.
        adapter.setItems(dataList)
    }
}
