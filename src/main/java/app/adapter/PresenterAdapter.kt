/*
 * Turns Model objects into RecyclerView rows, picking a layout and one or more presenters for each
 * row from the adapter's type and the row's view type. The rows shown are the headers, then the
 * items, then the footers, read as one sequence by getItem. A new holder is not bound in
 * onBindViewHolder: it is bound when it attaches to the window, and unbound when it detaches. The
 * holders set records which holders are attached, so onBindViewHolder rebinds only those. Per
 * holder the order is create, attach (bind), any number of rebinds while attached, then detach
 * (unbind).
 */
package app.adapter

import app.adapter.AdHelper
import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.AppContext
import settings.BatteryItemPresenter
import settings.FloatingWindowRefresher
import app.clicks.CardPresenter
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.R
import com.caldazo.avengers.app.presenter.AppItemPresenter
import com.caldazo.avengers.app.presenter.AppManagerItemPresenter
import com.caldazo.avengers.app.presenter.InstallerItemPresenter
import com.caldazo.avengers.cpu.presenter.CpuCoresPresenter
import com.caldazo.avengers.cpu.presenter.CpuFloatingPresenter
import com.caldazo.avengers.cpu.presenter.CpuFreqPresenter
import com.caldazo.avengers.cpu.presenter.CpuFrequencyPresenter
import com.caldazo.avengers.cpu.presenter.CpuHeaderPresenter
import com.caldazo.avengers.floating.presenter.FloatingHomeAppPresenter
import com.caldazo.avengers.floating.presenter.FloatingWidgetPresenter
import com.caldazo.avengers.game.GameAddPresenter
import com.caldazo.avengers.game.GameItemPresenter
import com.caldazo.avengers.memory.presenter.MemoryCleanItemPresenter
import com.caldazo.avengers.memory.presenter.MemoryInfoPresenter
import com.caldazo.avengers.memory.presenter.MemoryModePresenter
import com.caldazo.avengers.presenter.ACpuFreqCorePresenter
import com.caldazo.avengers.presenter.ACpuFreqTotalPresenter
import com.caldazo.avengers.presenter.CpuFreqCorePresenter
import com.caldazo.avengers.presenter.CpuFreqTotalPresenter
import com.caldazo.avengers.presenter.CpuInformationPresenter
import com.caldazo.avengers.presenter.CpuProgressPresenter
import com.caldazo.avengers.presenter.DeviceTwoColPresenter
import com.caldazo.avengers.presenter.MemAppPresenter
import com.caldazo.avengers.presenter.MemBoostCurvePresenter
import com.caldazo.avengers.utils.MarvelUtil
import com.caldazo.walkr.popup.MenuItemPresenter
import com.caldazo.walkr.presenter.PresenterHost
import com.caldazo.walkr.view.PresenterViewHolder
import app.model.Model
import app.setting.BaseSettingItem
import app.setting.DarkModeItem
import app.setting.MeowItemPresenter
import setting.SettingActionPresenter
import app.setting.SettingItem2
import app.setting.SettingItemPresenter
import app.setting.ThemePickerPresenter
import list.ListRowPresenter

/**
 * The type argument picks the whole family of view types. 0 selects the full dashboard and
 * settings mapping, 2 the pickers, 3 the old list API's (that mapping and its own rows), and any
 * other value maps every row to a menu item.
 */
class PresenterAdapter(val type: Int) : RecyclerView.Adapter<PresenterViewHolder>() {
    /**
     * Holders whose views are attached right now. A holder is added after its first bind in
     * onViewAttachedToWindow and removed on detach, so membership tells onBindViewHolder whether a
     * rebind is needed.
     */
    val holders = HashSet<PresenterViewHolder>()
    /**
     * Rows placed before the items. The list is changed directly and nothing here calls notify on
     * that, so a caller who edits it must notify the adapter itself.
     */
    val headers = arrayListOf<Model>()
    /**
     * Rows placed after the items, with the same notify rule as headers.
     */
    val footers = arrayListOf<Model>()

    init {
        Handler(Looper.getMainLooper())
    }

    /**
     * The main rows. setItems stores the caller's list itself rather than a copy, so later changes
     * to that list show up here. Assigning this property directly does not call notify.
     */
    var items = arrayListOf<Model>()
        /**
         * The setter gets another JVM name because the compiler's setItems for this property would
         * otherwise clash with the setItems(ArrayList<Model>) function below, which has the same
         * JVM signature.
         */
        @JvmName("replaceItems") set
    /**
     * Counts all three lists. For example, 2 headers, 5 items and 1 footer give 8 rows.
     */
    override fun getItemCount(): Int {
        return items.size + headers.size + footers.size
    }

    /**
     * The row's view type is the model's own type field. A position outside all three lists has no
     * model and gets 0.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position)?.type ?: 0
    }

    /**
     * Binds nothing the first time a holder is used, because the holder is not yet in holders
     * then. onViewAttachedToWindow does that first bind.
     */
    override fun onBindViewHolder(holder: PresenterViewHolder, position: Int) {
        // handled in onViewAttachedToWindow; a holder that stays attached while its row changes
        // (notifyItemChanged, notifyDataSetChanged) is bound again here with the new model.
        if (holders.contains(holder)) {
            // Clears the old model before binding the new one, so the presenters never hold two
            // models at once.
            holder.host.unbindAll()
            // If the position has no model, the holder is left unbound.
            getItem(position)?.let { holder.host.bindAll(it) }
        }
    }

    /**
     * Each holder gets a PresenterHost built around an inflated layout, with presenters attached
     * once here. Models are bound to it later, on attach and on rebind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PresenterViewHolder {
        // Only types 0 and 3 can produce null here, when no view type matches. Type 2 and every
        // other type always build a host.
        val vh = when (type) {
            // 3, the list family (ItemAdapter): these rows and the old list API's own
            0, 3 -> {
                // Stays null when no branch below matches, and the fallback after the when handles
                // that case.
                var host: PresenterHost? = null

                // The checks run in order and the first match wins. A view type listed in more
                // than one branch only reaches the first of them, so new branches must go where
                // earlier ones cannot catch their value.
                if (viewType == ItemIds.CPU_HEADER) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_cpu_header, parent, false))
                    host.bindPresenter(CpuHeaderPresenter())
                } else if (viewType == ItemIds.CPU_CORES) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_cpu_cores_number, parent, false))
                    host.bindPresenter(CpuCoresPresenter())
                } else if (viewType == ItemIds.CPU_LINE_CHART) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_cpu_line_chart, parent, false))
                    host.bindPresenter(CpuFreqPresenter(0))
                } else if (viewType == ItemIds.CPU_FREQUENCY) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_cpu_frequency, parent, false))
                    host.bindPresenter(CpuFrequencyPresenter())
                } else if (viewType == ItemIds.CPU_FLOATING) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_cpu_floating, parent, false))
                    host.bindPresenter(CpuFloatingPresenter())
                } else if (viewType == ItemIds.CARD) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_card_view, parent, false))
                    // CARD and CARD_ALT differ only in layout and use the same presenter argument.
                    host.bindPresenter(CardPresenter(1))
                } else if (viewType == ItemIds.CARD_ALT) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_card_view2, parent, false))
                    host.bindPresenter(CardPresenter(1))
                } else if (viewType == ItemIds.CARD_WITH_FOOTER) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_card_view_with_footer, parent, false))
                    host.bindPresenter(CardPresenter(2))
                } else if (viewType == ItemIds.BATTERY_FLOATING) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_battery_floating, parent, false))
                    host.bindPresenter(FloatingWindowRefresher())
                } else if (viewType == ItemIds.BATTERY_SAVER_CLASSIC) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_battery_saver_classic, parent, false))
                    // A battery saver row gets two presenters on one host. The mode string goes to
                    // one of them, and a CardPresenter with its own argument goes to the other.
                    host.bindPresenter(BatteryItemPresenter("SAVER_MODE_CLASSIC"))
                    host.bindPresenter(CardPresenter(20))
                } else if (viewType == ItemIds.BATTERY_SAVER_LONG_LIFE) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_battery_saver_long, parent, false))
                    host.bindPresenter(BatteryItemPresenter("SAVER_MODE_LONG_LIFE"))
                    host.bindPresenter(CardPresenter(21))
                } else if (viewType == ItemIds.BATTERY_SAVER_CUSTOM) {
                    host =
                        PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_battery_saver_custom, parent, false))
                    host.bindPresenter(BatteryItemPresenter("SAVER_MODE_CUSTOM"))
                    // The custom saver pairs its BatteryItemPresenter with a MemoryModePresenter,
                    // built with 1, while the plain MEMORY_MODE row below uses 0.
                    host.bindPresenter(MemoryModePresenter(1))
                } else if (viewType == ItemIds.MEMORY_MODE) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_mem_mode_item, parent, false))
                    host.bindPresenter(MemoryModePresenter(0))
                } else if (viewType == ItemIds.MEMORY_INFO) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_mem_info_item, parent, false))
                    host.bindPresenter(MemoryInfoPresenter())
                } else if (viewType == ItemIds.MEMORY_CLEAN) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_mem_clean_item, parent, false))
                    host.bindPresenter(MemoryCleanItemPresenter())
                } else if (viewType == ItemIds.APP_ITEM) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_app_item, parent, false))
                    host.bindPresenter(AppItemPresenter())
                } else if (viewType == ItemIds.APP_CARD) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_app_wx, parent, false))
                    host.bindPresenter(CardPresenter(16))
                } else if (viewType == ItemIds.APP_MANAGER) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_app_manager, parent, false))
                    host.bindPresenter(AppManagerItemPresenter())
                } else if (viewType == ItemIds.CHART_PRIMARY) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_chart_view, parent, false))
                    // The chart view types reuse two layouts, item_chart_view and
                    // item_chart_view2, and mostly differ only in the CardPresenter argument. A
                    // new chart row must use an argument that CardPresenter handles.
                    host.bindPresenter(CardPresenter(11))
                } else if (viewType == ItemIds.CHART_WIDE_PRIMARY) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_chart_view2, parent, false))
                    host.bindPresenter(CardPresenter(17))
                } else if (viewType == ItemIds.CHART_WIDE_SECONDARY) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_chart_view2, parent, false))
                    host.bindPresenter(CardPresenter(13))
                } else if (viewType == ItemIds.CHART_RX) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_chart_rx, parent, false))
                    host.bindPresenter(CardPresenter(18))
                } else if (viewType == ItemIds.CHART_SECONDARY) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_chart_view, parent, false))
                    host.bindPresenter(CardPresenter(12))
                } else if (viewType == ItemIds.CHART_INSTALLER) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_chart_view2, parent, false))
                    // The installer chart shares the wide chart layout but has its own presenter
                    // instead of a CardPresenter.
                    host.bindPresenter(InstallerItemPresenter())
                } else if (viewType == ItemIds.CHART_TERTIARY) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_chart_view, parent, false))
                    host.bindPresenter(CardPresenter(14))
                } else if (viewType == ItemIds.CHART_WIDE_TERTIARY) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_chart_view2, parent, false))
                    host.bindPresenter(CardPresenter(15))
                } else if (viewType == ItemIds.NET_INFO_LARGE) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_net_info_large, parent, false))
                    host.bindPresenter(CardPresenter(6))
                } else if (viewType == ItemIds.NET_ICON_FLOATING || viewType == ItemIds.HEADER) {
                    // the floating lists' header card: opens the keep-alive tips
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_net_icon_floating, parent, false))
                    host.bindPresenter(CardPresenter(19))
                } else if (viewType == ItemIds.FLOAT_NET_ICON_SETTING) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_float_net_icon_adv, parent, false))
                    // FLOAT_NET_ICON_SETTING and FLOAT_NET_ICON_CARD inflate the same layout and
                    // differ only in the presenter attached.
                    host.bindPresenter(BaseSettingItem(1))
                } else if (viewType == ItemIds.FLOAT_NET_ICON_CARD) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_float_net_icon_adv, parent, false))
                    host.bindPresenter(CardPresenter(4))
                } else if (viewType == ItemIds.FLOAT_WIDGET) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_float_window, parent, false))
                    // The four float window layouts are paired with FloatingWidgetPresenter
                    // arguments 0 to 4 (the home app row uses FloatingHomeAppPresenter instead).
                    // The medium and small pairs each share a layout and differ only by that
                    // argument.
                    host.bindPresenter(FloatingWidgetPresenter(2))
                } else if (viewType == ItemIds.FLOAT_HOME_APP) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_float_window_2, parent, false))
                    host.bindPresenter(FloatingHomeAppPresenter(1))
                } else if (viewType == ItemIds.FLOAT_WIDGET_MEDIUM) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_float_window_3, parent, false))
                    host.bindPresenter(FloatingWidgetPresenter(1))
                } else if (viewType == ItemIds.FLOAT_WIDGET_MEDIUM_ALT) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_float_window_3, parent, false))
                    host.bindPresenter(FloatingWidgetPresenter(4))
                } else if (viewType == ItemIds.FLOAT_WIDGET_SMALL) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_float_window_4, parent, false))
                    host.bindPresenter(FloatingWidgetPresenter(0))
                } else if (viewType == ItemIds.FLOAT_WIDGET_SMALL_ALT) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_float_window_4, parent, false))
                    host.bindPresenter(FloatingWidgetPresenter(3))
                } else if (viewType == ItemIds.GAME_ITEM) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_game_item, parent, false))
                    host.bindPresenter(GameItemPresenter())
                } else if (viewType == ItemIds.GAME_EMPTY) {
                    // The empty game row has no presenter, so binding a model to it has no
                    // presenter to receive it, and it shows the layout as inflated.
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_game_none, parent, false))
                } else if (viewType == ItemIds.GAME_ADD) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_game_add, parent, false))
                    host.bindPresenter(GameAddPresenter())
                } else if (viewType == ItemIds.AD) {
                    // plain container whose presenter is supplied by AppContext
                    host = PresenterHost(FrameLayout(parent.context))
                    MarvelApp.instance
                    // The AD host wraps a FrameLayout built in code rather than an inflated
                    // layout, so its size and content are set entirely by the presenter returned
                    // here.
                    host.bindPresenter(AppContext.getInstance().createPresenter())
                } else if (viewType == ItemIds.BATTERY_INFO) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_battery_info, parent, false))
                    // CardPresenter(0) also serves the sensor count and title rows below, on
                    // different layouts.
                    host.bindPresenter(CardPresenter(0))
                } else if (viewType == ItemIds.SENSOR || viewType == ItemIds.ITEM_SENSOR) {
                    // info area: one sensor (icon, type name, sensor name); a tap opens its detail
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_sensor, parent, false))
                    host.bindPresenter(CardPresenter(6))
                } else if (viewType == ItemIds.SENSOR_COUNT || viewType == ItemIds.ITEM_SENSOR_COUNT) {
                    // info area: "N available sensors"
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_sensor_count, parent, false))
                    host.bindPresenter(CardPresenter(0))
                } else if (viewType == ItemIds.TITLE || viewType == ItemIds.TEXT) {
                    // a section title or a line of text: the String in arg1
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_title, parent, false))
                    host.bindPresenter(CardPresenter(0))
                } else if (viewType == ItemIds.FLOATING) {
                    // a floating window row: the FloatingModel in arg1
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_floating, parent, false))
                    // The floating row uses the same BaseSettingItem(1) presenter as the
                    // FLOAT_NET_ICON_SETTING row.
                    host.bindPresenter(BaseSettingItem(1))
                } else if (viewType == MarvelUtil.TYPE_DEVICE_INFO) {
                    // mid device card (DeviceFragment): a title and its facts in two columns
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_device_two_col, parent, false))
                    host.bindPresenter(DeviceTwoColPresenter())
                } else if (type == 3 && (viewType == 1001 || viewType == 1002 || viewType == 103 || viewType == 1004)) {
                    // mid CPU page (CpuFragment, the list family): total curve, load bars, facts, one curve a core
                    val layout = when (viewType) {
                        1001 -> R.layout.item_cpu_mid_total
                        1002 -> R.layout.item_cpu_mid_progress
                        103 -> R.layout.item_cpu_mid_info
                        else -> R.layout.item_cpu_mid_core
                    }
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(layout, parent, false))
                    host.bindPresenter(
                        when (viewType) {
                            1001 -> CpuFreqTotalPresenter()
                            1002 -> CpuProgressPresenter()
                            103 -> CpuInformationPresenter()
                            else -> CpuFreqCorePresenter()
                        }
                    )
                } else if (viewType == 1030 || viewType == 1032 || viewType == 1031) {
                    // mid memory page (MemFragment): RAM use curve, the apps' header, one card an app
                    val layout = when (viewType) {
                        1030 -> R.layout.item_mem_mid_curve
                        1032 -> R.layout.item_mem_mid_header
                        else -> R.layout.item_mem_mid_app
                    }
                    // 1032 gets its header layout but no presenter, so it shows the inflated
                    // layout unchanged.
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(layout, parent, false))
                    if (viewType == 1030) host.bindPresenter(MemBoostCurvePresenter())
                    if (viewType == 1031) host.bindPresenter(MemAppPresenter())
                } else if (viewType == ItemIds.SPACE || viewType == ItemIds.DIVIDER || viewType == ItemIds.CARD || viewType == 1001
                    || viewType == ItemIds.AD || viewType == 666005) {
                    // spacers and the ad slot (no ad is served): a static gap with no presenter
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_space, parent, false))
                } else if (type == 3 && (viewType == ItemIds.TOGGLE || viewType == ItemIds.ICON_TEXT || viewType == ItemIds.OPTION
                    || viewType == ItemIds.FOOTER || viewType == ItemIds.FLOATING_OPTIONS || viewType == ItemIds.FLOATING_ENTRY
                    || viewType == ItemIds.MEMORY_DEVICE)) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_setting_item_arrow, parent, false))
                    // All these list view types share one arrow layout and one ListRowPresenter,
                    // so any difference between them has to come from the bound model.
                    host.bindPresenter(ListRowPresenter())
                } else if (viewType == ItemIds.TYPE_UPGRADE) {
                    // settings rows: the SettingItemBean in arg1; the upgrade row opens UpgradeActivity
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_setting_item_arrow, parent, false))
                    // The upgrade row and row E are built the same way, with SettingItem2(4). Only
                    // their models tell them apart.
                    host.bindPresenter(SettingItem2(4))
                } else if (viewType == ItemIds.TYPE_ITEM_A) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_setting_item_arrow, parent, false))
                    host.bindPresenter(SettingItem2(1))
                } else if (viewType == ItemIds.TYPE_ITEM_B) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_setting_item_arrow, parent, false))
                    // Row B uses DarkModeItem, as the ITEM_SETTING_DARK_MODE row in the fallback
                    // does.
                    host.bindPresenter(DarkModeItem())
                } else if (viewType == ItemIds.TYPE_ITEM_C) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_setting_item_arrow, parent, false))
                    host.bindPresenter(SettingItem2(0))
                } else if (viewType == ItemIds.TYPE_ITEM_D) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_setting_item_arrow, parent, false))
                    host.bindPresenter(SettingItem2(3))
                } else if (viewType == ItemIds.TYPE_ITEM_E) {
                    // row E carries the "clear" text, which the about row shows in a message dialog
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_setting_item_arrow, parent, false))
                    host.bindPresenter(SettingItem2(4))
                } else if (viewType == ItemIds.TYPE_ITEM_F) {
                    host = PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_setting_item_arrow, parent, false))
                    host.bindPresenter(SettingItem2(5))
                }

                // Null here means no branch matched, and the fallback below takes over.
                host
            }
            // The picker family checks only for 1005. Every other view type, including unknown
            // ones, gets the per-core layout and presenter.
            2 -> {
                // the picker dialogs (PickerAdapter): CPU frequency history, the total and one a core
                if (viewType == 1005) {
                    PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_cpu_statistic_total, parent, false)).also { it.bindPresenter(ACpuFreqTotalPresenter()) }
                } else {
                    PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_cpu_statistic_core, parent, false)).also { it.bindPresenter(ACpuFreqCorePresenter()) }
                }
            }
            else -> {
                // Every other type ignores viewType and builds a menu item row for each position.
                PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_menu, parent, false)).also { host ->
                    host.bindPresenter(MenuItemPresenter())
                }
            }
        }

        // View types not handled by the type-specific branch above
        val finalHost = vh ?: run {
            if (viewType == ItemIds.ITEM_ADS_BANNER_1) {
                // The two banner view types use separate layouts with different CardPresenter
                // arguments.
                PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_ads_banner_1, parent, false)).also { host ->
                    host.bindPresenter(CardPresenter(8))
                }
            } else if (viewType == ItemIds.ITEM_ADS_BANNER_2) {
                PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_ads_banner_2, parent, false)).also { host ->
                    host.bindPresenter(CardPresenter(7))
                }
            } else if (viewType == ItemIds.ITEM_SETTING_BASE) {
                PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_setting_item_arrow, parent, false)).also { host ->
                    host.bindPresenter(BaseSettingItem(0))
                }
            } else if (viewType == ItemIds.ITEM_SETTING_ADS) {
                PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_setting_small_ads, parent, false)).also { host ->
                    host.bindPresenter(CardPresenter(10))
                }
            } else if (viewType == ItemIds.ITEM_SETTING_DONATE) {
                // The action rows share the arrow layout and differ only in the
                // SettingActionPresenter argument, 0 to 5 across reset, refresh, backup,
                // broadcast, donate and recover.
                PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_setting_item_arrow, parent, false)).also { host ->
                    host.bindPresenter(SettingActionPresenter(4))
                }
            } else if (viewType == ItemIds.ITEM_SETTING_THEME) {
                PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_setting_theme, parent, false)).also { host ->
                    host.bindPresenter(ThemePickerPresenter())
                }
            } else if (viewType == ItemIds.ITEM_SETTING_DARK_MODE) {
                PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_setting_item_arrow, parent, false)).also { host ->
                    host.bindPresenter(DarkModeItem())
                }
            } else if (viewType == ItemIds.ITEM_SETTING_FLOATING_REFRESH) {
                PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_setting_item_arrow, parent, false)).also { host ->
                    host.bindPresenter(SettingActionPresenter(1))
                }
            } else if (viewType == ItemIds.ITEM_SETTING_BROADCAST) {
                PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_setting_item_arrow, parent, false)).also { host ->
                    host.bindPresenter(SettingActionPresenter(3))
                }
            } else if (viewType == ItemIds.ITEM_SETTING_BACKUP) {
                PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_setting_item_arrow, parent, false)).also { host ->
                    host.bindPresenter(SettingActionPresenter(2))
                }
            } else if (viewType == ItemIds.ITEM_SETTING_RECOVER) {
                PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_setting_item_arrow, parent, false)).also { host ->
                    host.bindPresenter(SettingActionPresenter(5))
                }
            } else if (viewType == ItemIds.ITEM_SETTING_RESET) {
                PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_setting_item_arrow, parent, false)).also { host ->
                    host.bindPresenter(SettingActionPresenter(0))
                }
            } else if (viewType == ItemIds.ITEM_SETTING) {
                // ITEM_SETTING uses its own item_setting layout, not the arrow layout used by the
                // other setting rows.
                PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_setting, parent, false)).also { host ->
                    host.bindPresenter(SettingItemPresenter())
                }
            } else if (viewType == ItemIds.ITEM_MEOW) {
                // The three meow view types share item_meow and differ only in the
                // MeowItemPresenter argument: 1, 2 and 0.
                PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_meow, parent, false)).also { host ->
                    host.bindPresenter(MeowItemPresenter(1))
                }
            } else if (viewType == ItemIds.ITEM_MEOW_ADS) {
                PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_meow, parent, false)).also { host ->
                    host.bindPresenter(MeowItemPresenter(2))
                }
            } else if (viewType == ItemIds.ITEM_MEOW_PERMISSION) {
                PresenterHost(LayoutInflater.from(parent.context).inflate(R.layout.item_meow, parent, false)).also { host ->
                    host.bindPresenter(MeowItemPresenter(0))
                }
            } else {
                // Any view type left unmatched gets a bare View with no presenter, so its model is
                // never shown, and no error is raised.
                PresenterHost(View(parent.context))
            }
        }
        // Each holder owns exactly one host, built once here and kept through recycling.
        return PresenterViewHolder(finalHost)
    }

    override fun onViewAttachedToWindow(holder: PresenterViewHolder) {
        // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder has no valid
        // position. getItem returns null for it, so nothing is bound, but the holder is still
        // recorded as attached.
        getItem(holder.bindingAdapterPosition)?.let { holder.host.bindAll(it) }
        // Added only after the first bind, so onBindViewHolder does not bind this holder a second
        // time before it is on screen.
        holders.add(holder)
    }

    override fun onViewDetachedFromWindow(holder: PresenterViewHolder) {
        // Unbinds before the view is recycled, so the presenters let go of the model while the
        // holder is off screen.
        holder.host.unbindAll()
        // Once removed, an onBindViewHolder call for this holder is skipped until it attaches
        // again.
        holders.remove(holder)
    }

    /**
     * Maps an adapter position onto the three lists in order. With 2 headers, 5 items and 1
     * footer, positions 0–1 give headers[0–1], 2–6 give items[0–4], 7 gives footers[0], and 8 or
     * more give null.
     */
    fun getItem(position: Int): Model? {
        // Negative positions, including NO_POSITION, have no model.
        if (position < 0) {
            return null
        }

        val contentSize = items.size
        val headerSize = headers.size
        val footerSize = footers.size

        return if (position < headerSize) {
            headers[position]
        } else if (position < contentSize + headerSize) {
            items[position - headerSize]
        } else if (position < contentSize + headerSize + footerSize) {
            footers[position - headerSize - contentSize]
        } else {
            null
        }
    }

    /**
     * Subtracts the header and item counts and checks the result against the footers. With 2
     * headers, 5 items and 1 footer, position 7 gives index 0 (true), position 6 gives -1 (false),
     * and position 8 gives 1 (false).
     */
    fun isFooter(position: Int): Boolean {
        val index = position - headers.size - items.size
        return index >= 0 && index < footers.size
    }

    /**
     * Replaces the whole list and redraws every row. Attached holders are rebound through
     * onBindViewHolder, and new ones are bound on attach.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: ArrayList<Model>) {
        this.items = items
        notifyDataSetChanged()
    }


}
