/*
 * Refreshes only the CPU temperature icon and label. Unlike bindCpuData, it leaves both curves
 * untouched.
 */
package com.caldazo.avengers.presenter

import com.caldazo.avengers.R
import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.theme.ThemeIcon

internal suspend fun BannerCpuPresenter.update() {
    rootView.findViewById<ThemeIcon>(R.id.banner_cpu_block_temp_icon)
        .setImageResId(FormatHelper.cpuIconResId())
    temperatureView.text =
        FormatHelper.formatTemperature(CpuInfoManager.loadTemperature().toInt())
}
