/*
 * Fills a battery banner view with level, charge or discharge time, health, state, temperature and
 * voltage. onBind paints the current battery info once, then registers with the toggle, battery
 * info and battery saver managers. onUnbind removes the same three listeners, so the two calls
 * must stay paired. Battery info changes repaint at once, while saver changes repaint two seconds
 * later from a fresh reading.
 */
package com.caldazo.avengers.presenter

import android.widget.TextView
import base.AbstractPresenter
import battery.BatInfo
import com.caldazo.avengers.helper.BatteryHelper
import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.avengers.manager.BatSaveManager
import com.caldazo.avengers.manager.BatSaveManager.BatSaveListener
import com.caldazo.boat.manager.BatInfoManager
import com.caldazo.boat.manager.BatInfoManager.BatInfoListener
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.boat.manager.ToggleManager
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeProgressbar
import kotlinx.coroutines.launch
import model.ListItem
import res.Ids
import res.Strings

class BannerBatPresenter : AbstractPresenter(), ToggleManager.Listener {

    /**
     * Only the toggle icon is refreshed: the enabled flag is not read, and the icon resource comes
     * from FormatHelper.
     */
    override fun onToggled(enabled: Boolean) {
        val themeIcon = view.findViewById<ThemeIcon>(Ids.toggleIcon)
        themeIcon.setImageResId(FormatHelper.toggleIconRes())
    }

    protected override fun onBind(item: ListItem) {
        updateBatteryInfo(BatInfoManager.currentBatInfo())
        ToggleManager.addListener(this)
        BatInfoManager.addListener(batInfoListener)
        BatSaveManager.addListener(batSaveListener)
    }

    override fun onUnbind() {
        ToggleManager.removeListener(this)
        BatInfoManager.removeListener(batInfoListener)
        BatSaveManager.removeListener(batSaveListener)
    }

    private val batInfoListener = object : BatInfoListener {
        override fun onBatInfoChanged(batInfo: BatInfo) {
            updateBatteryInfo(batInfo)
        }
    }

    private val batSaveListener: BatSaveListener = object : BatSaveListener {
        override fun onEnabledChanged(enabled: Boolean) {
            updateInfo()
        }

        override fun onChanged() {
            updateInfo()
        }

        override fun onPackageChanged(packageName: String) {
            updateInfo()
        }

        // Rereads the current battery info after 2000 ms instead of using any event data, so the
        // repaint shows whatever BatInfoManager holds at that moment.
        private fun updateInfo() {
            view.postDelayed({
                updateBatteryInfo(BatInfoManager.currentBatInfo())
            }, 2000)
        }
    }

    /**
     * Level is scaled by 100 and truncated, so a level of 0.575 shows as 57 in both the bar and
     * the text.
     */
    private fun updateBatteryInfo(batInfo: BatInfo) {
        view.findViewById<ThemeProgressbar>(Ids.batteryProgress)
            .setProgress((100 * batInfo.level).toLong())
        view.findViewById<TextView>(Ids.batteryLevel).text = (100 * batInfo.level).toLong().toString()

        // 充放电时间预估
        if (batInfo.chargeState == 1 || batInfo.chargeState == 2 || batInfo.chargeState == 4) {
            view.findViewById<TextView>(Ids.timeTitle).setText(Strings.chargeTimeTitle)
            view.findViewById<TextView>(Ids.timeValue).text =
                FormatHelper.formatDuration(BatteryHelper.chargeTime())
        } else {
            view.findViewById<TextView>(Ids.timeTitle).setText(Strings.dischargeTimeTitle)
            // Discharge time depends on memory usage, so it is computed in the host's coroutine
            // scope. Its text is set when that finishes, after the fields below are already
            // filled.
            host.scope().launch {
                view.findViewById<TextView>(Ids.timeValue)
                    .text = FormatHelper.formatDuration(BatteryHelper.dischargeTime(MemInfoManager.fetchUsage().toFloat()))
            }
        }
        view.findViewById<TextView>(Ids.batteryHealth).text = FormatHelper.formatHealth(batInfo.health)
        view.findViewById<TextView>(Ids.batteryChargeState).text = FormatHelper.formatChargeState(batInfo.chargeState)
        view.findViewById<TextView>(Ids.batteryTemperature).text = FormatHelper.formatTemperature(batInfo.temperature)
        view.findViewById<TextView>(Ids.batteryVoltage).text = FormatHelper.formatVoltage(batInfo.voltage)
    }
}
