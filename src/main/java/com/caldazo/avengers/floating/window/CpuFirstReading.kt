package com.caldazo.avengers.floating.window

import app.floating.FloatingStyler
import com.caldazo.avengers.manager.AppManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.math.BigDecimal

/** First CPU temperature reading of a new window, before AppManager's listener first fires. */
suspend fun cpuTempOnCreateView(window: FloatingCpuTemp) {
    val temp = AppManager.statusExtra()
    withContext(Dispatchers.Main) { window.tempListener.onValue(temp) }
}

/** First CPU usage reading (percent) of a new window. */
suspend fun cpuUsageOnCreateView(window: FloatingCpuUsage) {
    val usage = AppManager.getCpuBoost()
    withContext(Dispatchers.Main) {
        FloatingStyler.setAdaptiveText(window.contentView, usage.toString())
        window.curveView.addPrimaryPoint(BigDecimal(usage))
    }
}
