/*
 * Fills a CPU details card. The core count is written at once, and a coroutine then fetches the
 * CPU name and the info list. The name row is hidden when no name is available.
 */
package com.caldazo.avengers.presenter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.model.ListItem
import com.caldazo.walkr.presenter.BasePresenter
import kotlinx.coroutines.launch

class CpuInformationPresenter : BasePresenter() {

    override fun bind(data: ListItem?) {
        rootView.findViewById<TextView>(R.id.y0).text = CpuInfoManager.getCoreCount().toString()

        scope.coroutineScope().launch {
            val cpuName = CpuInfoManager.getCpuName()
            // TextUtils.isEmpty treats null and "" the same way, so the row is hidden in both
            // cases.
            if (TextUtils.isEmpty(cpuName)) {
                rootView.findViewById<View>(R.id.B0).visibility = View.GONE
            } else {
                rootView.findViewById<View>(R.id.B0).visibility = View.VISIBLE
                rootView.findViewById<TextView>(R.id.A0).text = cpuName
            }

            // The info list is rendered through FormatHelper.formatList.
            rootView.findViewById<TextView>(R.id.z0).text = FormatHelper.formatList(CpuInfoManager.getCpuInfo())
        }
    }
}
