/*
 * Fills a two-column card with device and battery readings and keeps those readings updated while
 * the card is bound. onBind sets the title and spreads the DeviceInfo rows alternately across the
 * two columns. It saves the value TextView of each row whose icon marks a live reading. It then
 * registers listeners that write memory, battery and charging changes into those saved views.
 * onUnbind removes the listeners again, so the saved views are only updated between a bind and the
 * next unbind.
 */
package com.caldazo.avengers.presenter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.boat.manager.BatInfoManager
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.boat.manager.PowerStateManager
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeIndexTextView
import com.caldazo.walkr.util.ViewUtils
import kotlinx.coroutines.launch
import battery.BatteryInfo
import res.R
import common.ListItem
import base.BasePresenter
import model.DeviceInfo

open class DeviceTwoColPresenter : BasePresenter(), PowerStateManager.PowerStateListener {

    /**
     * Each field stays null until a row with the matching icon is bound, and every listener writes
     * through ?. so readings with no row are skipped.
     */
    private var memoryView: TextView? = null
    private var temperatureView: TextView? = null
    private var healthView: TextView? = null
    private var voltageView: TextView? = null
    private var capacityView: TextView? = null
    private var levelView: TextView? = null
    private var percentView: TextView? = null

    private val memoryListener = object : MemInfoManager.MemInfoListener {
        override fun onMemoryUpdated(availRam: Long) {
            // The let keeps the view that was current when the update arrived, so the coroutine
            // writes to that view even if the field is reassigned before it runs.
            memoryView?.let { memoryView ->
                pContext.scope.launch {
                    val total = MemInfoManager.getTotalMemory()
                    // Shown value is getTotalMemory() minus the reported availRam, set from
                    // the presenter's coroutine scope.
                    memoryView.text = FormatHelper.formatMemory(total - availRam)
                }
            }
        }
    }

    private val batteryListener = object : BatInfoManager.BatInfoListener {
        @SuppressLint("SetTextI18n")
        override fun onBatteryChanged(batInfo: BatteryInfo) {
            temperatureView?.text = FormatHelper.formatTemperature(batInfo.temperature)
            healthView?.text = FormatHelper.formatHealth(batInfo.health)
            voltageView?.text = FormatHelper.formatVoltage(batInfo.voltage)
            capacityView?.text = FormatHelper.formatCapacity(batInfo.capacity)
            levelView?.text = "${batInfo.level}"
            // percent is a fraction that is scaled and then truncated, so 0.756 becomes 75.6 and
            // is shown as "75".
            percentView?.text = "${(batInfo.percent * 100).toInt()}"
        }
    }

    /**
     * Only the level row reacts to a charging change, and it reads the current battery info
     * directly instead of waiting for the next battery callback.
     */
    override fun onPowerStateChanged(charging: Boolean) {
        levelView?.text = "${BatInfoManager.getBatInfo().level}"
    }

    override fun onBind(model: ListItem) {
        itemView.findViewById<ThemeIndexTextView>(R.id.title).setText(model.arg1 as String)
        val leftContainer = itemView.findViewById<ViewGroup>(R.id.left_container)
        // Both columns are cleared first so that rebinding does not add a second copy of every
        // row.
        leftContainer.removeAllViews()
        val rightContainer = itemView.findViewById<ViewGroup>(R.id.right_container)
        rightContainer.removeAllViews()
        // Even indexes go left and odd indexes go right, so five entries put 0, 2 and 4 on the
        // left and 1 and 3 on the right.
        for ((index, deviceInfo) in (model.arg2 as List<DeviceInfo>).withIndex()) {
            val itemView: View
            if (index % 2 == 0) {
                itemView = ViewUtils.inflate(leftContainer, R.layout.device_item)
                leftContainer.addView(itemView)
            } else {
                itemView = ViewUtils.inflate(rightContainer, R.layout.device_item)
                rightContainer.addView(itemView)
            }
            itemView.findViewById<TextView>(R.id.name).text = deviceInfo.title
            val valueView = itemView.findViewById<TextView>(R.id.value)
            valueView.text = deviceInfo.value
            itemView.findViewById<ThemeIcon>(R.id.icon).imageResId = deviceInfo.iconResId
            // The row's icon resource decides which live reading owns its value view; rows with
            // any other icon keep the static value from DeviceInfo.
            when (deviceInfo.iconResId) {
                R.drawable.ic_memory -> {
                    memoryView = valueView
                    // The memory listener is registered only when a memory row is present, unlike
                    // the power and battery listeners below, which are always registered.
                    MemInfoManager.registerListener(memoryListener)
                }
                R.drawable.ic_temperature -> {
                    temperatureView = valueView
                }
                R.drawable.ic_health -> {
                    healthView = valueView
                }
                R.drawable.ic_voltage -> {
                    voltageView = valueView
                }
                R.drawable.ic_capacity -> {
                    capacityView = valueView
                }
                R.drawable.ic_level -> {
                    itemView.findViewById<ThemeIcon>(R.id.value_icon).apply {
                        visibility = View.VISIBLE
                        imageResId = FormatHelper.getChargeIcon()
                    }
                    levelView = valueView
                }
                R.drawable.ic_percent -> {
                    itemView.findViewById<View>(R.id.value_indicator).visibility = View.VISIBLE
                    percentView = valueView
                }
            }
        }

        // These are registered after the loop, so every saved value view is already in place when
        // they are registered.
        PowerStateManager.register(this)
        BatInfoManager.registerListener(batteryListener)
    }

    override fun onUnbind() {
        // All three listeners are unregistered here, including the memory listener when no memory
        // row was bound.
        MemInfoManager.unregisterListener(memoryListener)
        PowerStateManager.unregister(this)
        BatInfoManager.unregisterListener(batteryListener)
    }
}
