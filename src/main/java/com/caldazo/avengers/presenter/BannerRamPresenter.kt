/*
 * Shows RAM and commit usage on a banner. bind looks up the views, then reads totals and available
 * amounts once in the host's coroutine scope to fill both sections. It also registers a listener
 * that refreshes only the RAM section whenever a new available value arrives. unbind removes that
 * listener.
 */
package com.caldazo.avengers.presenter

import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.walkr.theme.ThemeProgressbar
import kotlinx.coroutines.launch
import model.ListItem
import presenter.Presenter

class BannerRamPresenter : Presenter() {
    private lateinit var ramUsageProgressView: ThemeProgressbar
    private lateinit var ramUsagePercentView: TextView
    private lateinit var ramUsageView: TextView
    private lateinit var ramTotalView: TextView
    /**
     * Stays zero until the coroutine in bind loads it. The listener treats zero as not ready,
     * which also keeps it from dividing by zero.
     */
    private var ramTotal = 0L
    private val memListener = object : MemInfoManager.RamListener {
        override fun onRamAvailable(available: Long) {
            if (ramTotal == 0L) return
            val used = ramTotal - available
            // Example: a total of 8000 with 2000 available gives 6000 used and a usage of 75,
            // truncated toward zero.
            val usage = (used.toFloat() / ramTotal * 100).toLong()
            ramUsageProgressView.updateProgress(usage, true)
            ramUsagePercentView.text = usage.toString()
            ramUsageView.text = FormatHelper.formatSize(used)
        }

    }

    override fun bind(item: ListItem) {
        ramUsageProgressView = rootView.findViewById(R.id.banner_ram_usage_progress)
        ramUsagePercentView = rootView.findViewById(R.id.ram_usage_percent)
        ramUsageView = rootView.findViewById(R.id.ram_usage)
        ramTotalView = rootView.findViewById(R.id.ram_total)

        host.coroutineScope().launch {
            ramTotal = MemInfoManager.loadRamTotal().toLong()
            val usedRam = ramTotal - MemInfoManager.loadRamAvailable().toLong()
            val usage = (usedRam.toFloat() / ramTotal * 100).toLong()
            ramUsageProgressView.setProgress(usage)
            ramUsagePercentView.text = usage.toString()
            ramUsageView.text = FormatHelper.formatSize(usedRam)
            ramTotalView.text = FormatHelper.formatSize(ramTotal)

            // The commit section is filled only here, once per bind, because the listener never
            // updates it.
            val com = MemInfoManager.loadComTotal().toLong()
            val comUsage = com - MemInfoManager.loadComAvailable().toLong()
            val percent = (comUsage.toFloat() / com * 100).toLong()
            rootView.findViewById<ThemeProgressbar>(R.id.banner_ram_com_progress)
                .setProgress(percent)
            rootView.findViewById<TextView>(R.id.ram_com_percent)
                .text = percent.toString()
            rootView.findViewById<TextView>(R.id.ram_com_usage)
                .text = FormatHelper.formatSize(comUsage)
            rootView.findViewById<TextView>(R.id.ram_com_total)
                .text = FormatHelper.formatSize(com)
        }

        // This is registered right after the launch, so a callback may come before ramTotal is
        // loaded. The zero check in onRamAvailable handles that case.
        MemInfoManager.addListener(memListener)
    }

    /**
     * Without this call, MemInfoManager would keep calling into this presenter and its views.
     */
    override fun unbind() {
        MemInfoManager.removeListener(memListener)
    }
}
