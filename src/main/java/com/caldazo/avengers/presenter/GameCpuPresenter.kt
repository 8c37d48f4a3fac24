/*
 * Fills a CPU card in a list with temperature, core count, hardware name, frequency info and a
 * frequency-percent curve. Bind registers the setting and CPU listeners, looks up the views and
 * configures the curve, then loads the slower values and the history in a host-scoped coroutine.
 * After that, the CPU listener pushes live temperature and average frequency percent into the same
 * views, update redraws the temperature icon and value, and unbind removes both listeners.
 */
package com.caldazo.avengers.presenter

import android.text.TextUtils
import android.view.View
import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.boat.manager.SettingManager
import com.caldazo.walkr.math.MathCurveView
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeTextView
import kotlinx.coroutines.launch
import java.math.BigDecimal
import res.ViewIds
import x1.ListItem
import y1.BasePresenter

class GameCpuPresenter : BasePresenter(), SettingManager.SettingListener {

    /**
     * Assigned in bind; update and the listener callbacks read these fields, so they depend on
     * bind having run first.
     */
    private lateinit var iconTemp: ThemeIcon
    private lateinit var cpuTemp: ThemeTextView
    private lateinit var curveView: MathCurveView

    override fun update(refresh: Boolean) {
        host.getScope().launch {
            iconTemp.setImageResId(FormatHelper.tempIconRes())
            cpuTemp.text = FormatHelper.formatTemp(CpuInfoManager.getCpuTemp())
        }
    }

    override fun bind(model: ListItem) {
        SettingManager.addListener(this)
        CpuInfoManager.addListener(cpuInfoListener)

        iconTemp = itemView.findViewById(ViewIds.temp_icon)
        cpuTemp = itemView.findViewById(ViewIds.cpu_temp)
        curveView = itemView.findViewById(ViewIds.cpu_curve)
        iconTemp.setImageResId(FormatHelper.tempIconRes())

        // The curve holds 40 points with a ceiling of 100, which matches the 0 to 100 percent
        // values from the history and from onFreqChanged.
        curveView.setMaxCounts(40)
        curveView.setMaxPoint(BigDecimal.valueOf(100))
        curveView.setShowAxis(false)
        curveView.setBottomRound(true)
        curveView.setShowSecondary(false)

        val count = CpuInfoManager.getCoreCount()
        holder.find(ViewIds.cpu_cores).text(count.toString())
        host.getScope().launch {
            val hardware = CpuInfoManager.getHardware()
            // A null or empty hardware string hides the whole hardware row rather than showing a
            // blank label.
            if (TextUtils.isEmpty(hardware)) {
                holder.find(ViewIds.cpu_hardware_container).visibility(View.GONE)
            } else {
                holder.find(ViewIds.cpu_hardware_container).visibility(View.VISIBLE)
                holder.find(ViewIds.cpu_hardware).text(hardware)
            }

            holder.find(ViewIds.cpu_freq_info).text(FormatHelper.formatFreqInfo(CpuInfoManager.getFreqInfo()))

            val freqList = CpuInfoManager.getFreqPercentHistory()
            if (freqList.isNotEmpty()) {
                // The first history entry seeds both percent labels until the listener sends live
                // values.
                val freqPercent = freqList[0].toInt()
                holder.find(ViewIds.cpu_freq_percent).text(freqPercent.toString())
                holder.find(ViewIds.cpu_freq_percent_alt).text(freqPercent.toString())

                cpuTemp.text = FormatHelper.formatTemp(CpuInfoManager.getCpuTemp())

                val freqPoints = ArrayList<BigDecimal>()
                for (i in freqList) {
                    freqPoints.add(BigDecimal.valueOf(i.toInt().toLong()))
                }
                curveView.setPrimaryPoints(freqPoints)
            }
        }
    }

    override fun unbind() {
        SettingManager.removeListener(this)
        CpuInfoManager.removeListener(cpuInfoListener)
    }

    private val cpuInfoListener = object : CpuInfoManager.CpuInfoListener {
        override fun onTempChanged(temp: Int) {
            cpuTemp.text = FormatHelper.formatTemp(temp)
        }

        // freqCurs is indexed by core and must hold at least getCoreCount() entries, because each
        // entry is divided by getMaxFreq of the same index.
        override fun onFreqChanged(freqCurs: List<Int>) {
            host.getScope().launch {
                // average of each core's current frequency as a percentage of its maximum
                var totalFreq = 0
                val count = CpuInfoManager.getCoreCount()
                for (i in 0 until count) {
                    val curFreq = freqCurs[i]
                    // Integer math per core: 1200 of a 2400 maximum gives 50, and cores at 50 and
                    // 100 then average to 75 after the division below.
                    totalFreq += (curFreq * 100) / CpuInfoManager.getMaxFreq(i)
                }
                totalFreq /= count
                // Capped so the value never exceeds the curve's maximum point of 100.
                totalFreq = totalFreq.coerceAtMost(100)

                holder.find(ViewIds.cpu_freq_percent).text(totalFreq.toString())
                holder.find(ViewIds.cpu_freq_percent_alt).text(totalFreq.toString())
                curveView.addPoint(BigDecimal.valueOf(totalFreq.toLong()))
            }
        }
    }
}
