/*
 * Builds the floating-window settings screen as a flat list of Model items handed to a
 * PresenterAdapter. onViewsReady wires the back button and title; onDataReady adds the rows in
 * display order. That order is an optional native ad chosen by package name, a header, then titled
 * sections. In each section every FloatingModel entry follows a spacer card, and a closing card
 * ends the section. Two game-booster packages get an extra game section at the top holding the
 * booster item and the FPS window, while every other package lists the FPS window in the last
 * section instead.
 */
package com.caldazo.avengers.floating

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import app.card.CardConfig
import app.clicks.ClickDispatcher
import com.caldazo.avengers.R
import com.caldazo.avengers.floating.window.FloatingBatteryLevel
import com.caldazo.avengers.floating.window.FloatingBatteryTemp
import com.caldazo.avengers.floating.window.FloatingCpuCurve
import com.caldazo.avengers.floating.window.FloatingCpuProgress
import com.caldazo.avengers.floating.window.FloatingCpuTemp
import com.caldazo.avengers.floating.window.FloatingCpuUsage
import com.caldazo.avengers.floating.window.FloatingPfs
import com.caldazo.avengers.floating.window.FloatingMonitorWindow
import com.caldazo.avengers.floating.window.FloatingRamUsageWindow
import com.caldazo.walkr.base.BaseListActivity
import app.ui.AdModel
import core.DisplayUtils
import app.adapter.ItemIds
import app.adapter.PresenterAdapter
import app.model.Model
import drawable.ThemeColors
import ads.size.TypeIds
import util.CollectionUtils

class FloatingActivity : BaseListActivity() {

    override val contentLayoutId: Int get() {
        return R.layout.activity_sub_page_list
    }

    override val navigationBarColor: Int get() {
        return ThemeColors.backgroundColor
    }

    override val statusBarColor: Int get() {
        return ThemeColors.backgroundColor
    }

    override fun createAdapter(): PresenterAdapter {
        return PresenterAdapter(0)
    }

    override fun onViewsReady() {
        // Clicks on the back button are handled by a ClickDispatcher bound to this activity.
        findViewById<View>(R.id.action_back).setOnClickListener(
            ClickDispatcher(
                this,
                2
            )
        )
        val titleView = findViewById<TextView>(R.id.title_text)
        // The title is a fixed uppercase string rather than a string resource.
        titleView.text = "FLOATING WINDOW"
    }

    override fun onDataReady() {
        // One shared config, with its sizes passed in unit 1 as in the TypedValue call further
        // down, is reused for every spacer card that comes before an entry or the booster item.
        val cardConfig = CardConfig(true, DisplayUtils.applyDimension(1, 32f), DisplayUtils.applyDimension(1, 66f), DisplayUtils.applyDimension(1, 16f), 16)
        val items = ArrayList<Model>()
        // Only some app flavours show a native ad at the top.
        val adId: String? = when (this.getPackageName()) {
            "com.caldazo.stark" -> "ca-app-pub-0000000000000000/0000000001"
            "com.caldazo.captain" -> "ca-app-pub-0000000000000000/0000000002"
            "com.caldazo.hulk" -> "ca-app-pub-0000000000000000/0000000003"
            else -> null
        }

        // Packages not in the table get a null id and no ad row; when present, the ad is the first
        // item, so it sits above the header, and the AD row carries the AdModel as its payload.
        if (adId != null) {
            val adModel = AdModel(adId,
                DisplayUtils.applyDimension(1, 16f),
                DisplayUtils.applyDimension(1, 16f),
                DisplayUtils.applyDimension(1, 8f)
            )
            items.add(Model(TypeIds.AD, adModel, null))
        }

        items.add(Model(ItemIds.HEADER))
        // Booster packages get their own game section before the CPU section; the opposite check
        // further down adds the FPS entry for all other packages, so key_floating_pfs appears
        // exactly once in either case.
        if (packageName == "com.caldazo.game.booster.lite" || packageName == "com.caldazo.game.booster.pro") {
            items.add(
                Model(
                    ItemIds.TITLE,
                    getString(R.string.power_game),
                    null
                )
            )
            // The BOOSTER item sits between two spacer cards, so the FPS entry follows it within
            // the same section.
            items.add(Model(TypeIds.CARD, cardConfig, null))
            items.add(Model(ItemIds.BOOSTER))
            items.add(Model(TypeIds.CARD, cardConfig, null))
            items.add(
                Model(
                    ItemIds.FLOATING, FloatingModel(
                        "key_floating_pfs",
                        FloatingPfs::class.java, R.drawable.ic_title_fps,
                        getString(R.string.floating_pfs),
                        getString(R.string.floating_pfs_intro)
                    ), null
                )
            )
            // A CardConfig with false, a dp size and zeros closes a section; the same shape ends
            // the CPU, battery and final sections, at 16 dp except for 30 dp at the very end.
            items.add(
                Model(
                    TypeIds.CARD,
                    CardConfig(false, DisplayUtils.applyDimension(1, 16f), 0, 0, 30), null
                )
            )
        }
        // The CPU section has four entries, each a FloatingModel that pairs a key with the window
        // class to show, an icon, and title and intro strings.
        items.add(Model(ItemIds.TITLE, getString(R.string.power_cpu), null))
        items.add(Model(TypeIds.CARD, cardConfig, null))
        items.add(
            Model(
                ItemIds.FLOATING, FloatingModel(
                    "key_floating_cpu_temp",
                    FloatingCpuTemp::class.java, R.drawable.ic_title_cpu_temperature,
                    getString(R.string.cpu_temperature),
                    getString(R.string.cpu_temperature_intro)
                ), null
            )
        )
        items.add(Model(TypeIds.CARD, cardConfig, null))
        items.add(
            Model(
                ItemIds.FLOATING, FloatingModel(
                    "key_floating_cpu_usage",
                    FloatingCpuUsage::class.java, R.drawable.ic_title_cpu_usage,
                    getString(R.string.cpu_usage),
                    getString(R.string.cpu_usage_intro)
                ), null
            )
        )
        items.add(Model(TypeIds.CARD, cardConfig, null))
        items.add(
            Model(
                ItemIds.FLOATING, FloatingModel(
                    "key_floating_cpu_progress",
                    FloatingCpuProgress::class.java, R.drawable.ic_title_cpu,
                    getString(R.string.cpu_progress),
                    getString(R.string.cpu_progress_intro)
                ), null
            )
        )
        items.add(Model(TypeIds.CARD, cardConfig, null))
        items.add(
            Model(
                ItemIds.FLOATING, FloatingModel(
                    "key_floating_cpu_curve",
                    FloatingCpuCurve::class.java, R.drawable.ic_title_cpu_chart,
                    getString(R.string.cpu_curve),
                    getString(R.string.cpu_curve_intro)
                ), null
            )
        )
        items.add(
            Model(
                TypeIds.CARD,
                CardConfig(false, DisplayUtils.applyDimension(1, 16f), 0, 0, 30), null
            )
        )
        items.add(Model(ItemIds.TITLE, getString(R.string.power_battery), null))
        items.add(Model(TypeIds.CARD, cardConfig, null))
        items.add(
            Model(
                ItemIds.FLOATING, FloatingModel(
                    "key_floating_battery_level",
                    FloatingBatteryLevel::class.java, R.drawable.ic_title_battery,
                    getString(R.string.battery_level),
                    getString(R.string.battery_level_intro)
                ), null
            )
        )
        items.add(Model(TypeIds.CARD, cardConfig, null))
        items.add(
            Model(
                ItemIds.FLOATING, FloatingModel(
                    "key_floating_battery_temp",
                    FloatingBatteryTemp::class.java, R.drawable.ic_title_cpu_temperature,
                    getString(R.string.battery_temp),
                    getString(R.string.battery_temp_intro)
                ), null
            )
        )
        // This closing card converts 16 dp with TypedValue directly: unit 1 is COMPLEX_UNIT_DIP,
        // so a display density of 3.0 gives 48.0 px, which is then passed to
        // CollectionUtils.round.
        items.add(
            Model(
                TypeIds.CARD,
                CardConfig(false, CollectionUtils.round(TypedValue.applyDimension(1, 16.0f, Resources.getSystem().displayMetrics)), 0, 0, 30), null
            )
        )
        items.add(Model(ItemIds.TITLE, getString(R.string.other_items), null));
        // Mirror of the booster check above: the FPS entry is added here only when the game
        // section was not.
        if (packageName != "com.caldazo.game.booster.lite" && packageName != "com.caldazo.game.booster.pro") {
            items.add(Model(TypeIds.CARD, cardConfig, null))
            items.add(
                Model(
                    ItemIds.FLOATING, FloatingModel(
                        "key_floating_pfs",
                        FloatingPfs::class.java, R.drawable.ic_title_fps,
                        getString(R.string.floating_pfs),
                        getString(R.string.floating_pfs_intro)
                    ), null
                )
            )
        }
        // The monitor and RAM usage entries are added for every package.
        items.add(Model(TypeIds.CARD, cardConfig, null))
        items.add(
            Model(
                ItemIds.FLOATING, FloatingModel(
                    "key_floating_monitor",
                    FloatingMonitorWindow::class.java, R.drawable.ic_title_monitor,
                    getString(R.string.monitor),
                    getString(R.string.monitor_intro)
                ), null
            )
        )
        items.add(Model(TypeIds.CARD, cardConfig, null))
        items.add(
            Model(
                ItemIds.FLOATING, FloatingModel(
                    "key_floating_ram_usage",
                    FloatingRamUsageWindow::class.java, R.drawable.ic_title_memory,
                    getString(R.string.ram_usage),
                    getString(R.string.ram_usage_intro)
                ), null
            )
        )
        // The final closing card uses 30 dp instead of 16 dp, which leaves extra space after the
        // last section.
        items.add(
            Model(
                TypeIds.CARD,
                CardConfig(false, DisplayUtils.applyDimension(1, 30f), 0, 0, 30), null
            )
        )
        // The full list goes to the adapter in one call, and the order of the adds above is the
        // order in which the rows are given.
        adapter.setItems(items)
    }

    companion object {
        const val defaultType: Int = 0
    }
}
