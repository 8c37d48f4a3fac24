/*
 * Keeps a battery summary row in step with the battery. updateBatteryInfo sizes a filled bar and
 * an empty filler by layout weight, rounds the bar's corners, fills the time, status, level and
 * temperature texts, and sets the theme icon. bind draws once from BatInfoManager.currentBatInfo()
 * and then registers for theme, battery-info and battery-save events; unbind removes the same
 * three registrations. Battery-info events redraw at once, save events redraw 2000 ms later from a
 * fresh reading, and theme events only swap the icon.
 */
package com.caldazo.avengers.presenter

import android.view.View
import android.widget.LinearLayout
import base.BasePresenter
import battery.BatteryInfo
import com.caldazo.avengers.helper.BatteryHelper
import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.avengers.manager.BatSaveManager
import com.caldazo.boat.manager.BatInfoManager
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.boat.manager.ThemeManager
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectColorView
import kotlinx.coroutines.launch
import model.ListItem
import res.R
import kotlin.math.max

class BatInfoSummaryPresenter : BasePresenter(), ThemeManager.ThemeListener {
    /**
     * Hands each new reading straight to updateBatteryInfo.
     */
    private val batInfoListener = object : BatInfoManager.BatInfoListener {
        override fun onBatInfo(batInfo: BatteryInfo) {
            updateBatteryInfo(batInfo)
        }
    }
    /**
     * Every save event, whatever its arguments, posts one redraw 2000 ms later on rootView's
     * handler. That redraw reads the battery afresh rather than using any value from the event.
     */
    private val batSaveListener = object : BatSaveManager.BatSaveListener {
        private fun scheduleRefresh() {
            rootView.postDelayed({ refreshDelayed() }, 2000)
        }

        private fun refreshDelayed() {
            updateBatteryInfo(BatInfoManager.currentBatInfo())
        }

        override fun onSaveStarted() {
            scheduleRefresh()
        }

        override fun onSaveStateChanged(saving: Boolean) {
            scheduleRefresh()
        }

        override fun onSaveFailed(message: String) {
            scheduleRefresh()
        }
    }

    private fun updateBatteryInfo(batInfo: BatteryInfo) {
        val suggestedDim = env.resources.getDimensionPixelSize(R.dimen.b)
        val THRESHOLD = 75
        val DEFAULT_RATIO = 0.15f
        val totalWidth = rootView.findViewById<View>(R.id.l).width.toFloat()
        // Keeps the bar from getting narrower than suggestedDim. The ratio is suggestedDim over
        // the container width, e.g. 60 px of 600 px gives 0.1. Before layout the width is 0, so
        // 0.15 is used instead.
        val suggestionVisiableRatio = if (totalWidth > 0) {
            suggestedDim.toFloat() / totalWidth
        } else {
            DEFAULT_RATIO
        }
        // The level is truncated, so 0.749 gives 74, which falls below THRESHOLD and takes the
        // first corner branch.
        val batteryLevel = (batInfo.level * 100).toInt()

        val levelView = rootView.findViewById<ThemeRectColorView>(R.id.p1)
        val levelViewLp = levelView.layoutParams as LinearLayout.LayoutParams
        levelViewLp.weight = max(batInfo.level, suggestionVisiableRatio)
        levelView.layoutParams = levelViewLp

        val emptyView = rootView.findViewById<View>(R.id.q1)
        val emptyViewLp = emptyView.layoutParams as LinearLayout.LayoutParams
        // The filler takes the rest of 1. For example, level 0.05 with a ratio of 0.1 gives the
        // bar 0.1 and the filler 0.9.
        emptyViewLp.weight = 1 - levelViewLp.weight
        emptyView.layoutParams = emptyViewLp

        if (batteryLevel < THRESHOLD) {
            levelView.setCornerRadii(suggestedDim, 0, 0, suggestedDim)
        } else {
            levelView.setCornerRadii(
                suggestedDim,
                suggestedDim,
                suggestedDim,
                suggestedDim
            )
        }

        // Status 1, 2 or 4 shows BatteryHelper.chargingTime() with string i. Any other status
        // computes remainingTime from the memory used percent inside env.scope and shows string j,
        // so text s can change before text r does.
        if (batInfo.status == 1
            || batInfo.status == 2
            || batInfo.status == 4
        ) {
            viewFinder.find(R.id.r)
                .text(FormatHelper.formatTime(BatteryHelper.chargingTime()))
            viewFinder.find(R.id.s).textRes(R.string.i)
        } else {
            env.scope.launch {
                viewFinder.find(R.id.r)
                    .text(FormatHelper.formatTime(BatteryHelper.remainingTime(MemInfoManager.usedPercent().toFloat())))
            }
            viewFinder.find(R.id.s).textRes(R.string.j)
        }

        viewFinder.find(R.id.b1).text("$batteryLevel")
        viewFinder.find(R.id.t).text(FormatHelper.formatTemperature(batInfo.temperature))

        rootView.findViewById<ThemeIcon>(R.id.H2)
            .setImageResId(FormatHelper.themeIconRes())
    }

    override fun onThemeChanged(isDark: Boolean) {
        rootView.findViewById<ThemeIcon>(R.id.H2).setImageResId(FormatHelper.themeIconRes())
    }

    override fun bind(model: ListItem) {
        updateBatteryInfo(BatInfoManager.currentBatInfo())
        ThemeManager.register(this)
        BatInfoManager.addListener(batInfoListener)
        BatSaveManager.addListener(batSaveListener)
    }

    override fun unbind() {
        ThemeManager.unregister(this)
        BatInfoManager.removeListener(batInfoListener)
        BatSaveManager.removeListener(batSaveListener)
    }
}
