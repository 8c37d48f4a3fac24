/*
 * Refreshes the home-screen widgets with current CPU, RAM and battery readings, at most once per
 * 30 seconds. updateWidgetIfNeed checks the elapsed time and, if enough has passed, launches one
 * coroutine on the app scope. For each widget kind enabled in preferences (all default to off),
 * the coroutine takes readings, builds RemoteViews through RemoteViewHelper and pushes them to
 * that widget's provider class.
 */
package com.caldazo.avengers.helper

import android.content.Context

import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.service.WidgetBatMini
import com.caldazo.avengers.service.WidgetBatSmall
import com.caldazo.avengers.service.WidgetCpuMini
import com.caldazo.avengers.service.WidgetCpuSmall
import com.caldazo.avengers.service.WidgetMarvel
import com.caldazo.avengers.service.WidgetRamMini
import com.caldazo.avengers.service.WidgetRamSmall
import com.caldazo.boat.manager.BatInfoManager
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.walkr.util.PrefUtil
import com.caldazo.walkr.util.WidgetUtil

import kotlinx.coroutines.launch
import kotlinx.coroutines.r0_2

object NotifyHelper {

    /**
     * Shared by all callers in the process; its initial 0 lets the first call through.
     */
    private var lastUpdateTime: Long = 0

    @JvmStatic
    fun updateWidgetIfNeed(context: Context) {
        val currentTime = System.currentTimeMillis()
        // Refresh widgets at most once every 30 seconds
        if (currentTime - lastUpdateTime < 30000) return
        // The time is stored before the work is launched, so the next 30 seconds are blocked even
        // if this refresh fails.
        lastUpdateTime = currentTime
        MarvelApp.instance().scope().launch(r0_2.c()) {
            // Each widget block takes its own readings, so enabling several CPU widgets calls
            // cpuPercent once per enabled block.
            if (PrefUtil.getBoolean("KEY_WIDGET_MARVEL", false)) {
                val cpuDisplayInfo = CpuInfoManager.cpuPercent()
                val ramDisplayInfo = MemInfoManager.memPercent()
                val batteryDisplayInfo = BatInfoManager.currentInfo().level()
                val remoteViews = RemoteViewHelper.buildRemoteMarvel(context, cpuDisplayInfo, ramDisplayInfo, batteryDisplayInfo)
                WidgetUtil.updateWidget(context, remoteViews, WidgetMarvel::class.java)
            }

            if (PrefUtil.getBoolean("KEY_WIDGET_CPU_SMALL", false)) {
                val cpuDisplayInfo = CpuInfoManager.cpuPercent()
                val remoteViews = RemoteViewHelper.buildRemoteCpuSmall(context, cpuDisplayInfo)
                WidgetUtil.updateWidget(context, remoteViews, WidgetCpuSmall::class.java)
            }

            if (PrefUtil.getBoolean("KEY_WIDGET_RAM_SMALL", false)) {
                val ramDisplayInfo = MemInfoManager.memPercent()
                val remoteViews = RemoteViewHelper.buildRemoteRamSmall(context, ramDisplayInfo)
                WidgetUtil.updateWidget(context, remoteViews, WidgetRamSmall::class.java)
            }

            if (PrefUtil.getBoolean("KEY_WIDGET_BAT_SMALL", false)) {
                // The battery widgets receive only the context, with no reading passed in from
                // here.
                val remoteViews = RemoteViewHelper.buildRemoteBatSmall(context)
                WidgetUtil.updateWidget(context, remoteViews, WidgetBatSmall::class.java)
            }

            if (PrefUtil.getBoolean("KEY_WIDGET_CPU_MINI", false)) {
                val cpuDisplayInfo = CpuInfoManager.cpuPercent()
                val remoteViews = RemoteViewHelper.buildRemoteCpuMini(context, cpuDisplayInfo)
                WidgetUtil.updateWidget(context, remoteViews, WidgetCpuMini::class.java)
            }

            if (PrefUtil.getBoolean("KEY_WIDGET_RAM_MINI", false)) {
                val ramDisplayInfo = MemInfoManager.memPercent()
                val remoteViews = RemoteViewHelper.buildRemoteRamMini(context, ramDisplayInfo)
                WidgetUtil.updateWidget(context, remoteViews, WidgetRamMini::class.java)
            }

            if (PrefUtil.getBoolean("KEY_WIDGET_BAT_MINI", false)) {
                val remoteViews = RemoteViewHelper.buildRemoteBatMini(context)
                WidgetUtil.updateWidget(context, remoteViews, WidgetBatMini::class.java)
            }
        }
    }
}
