package com.caldazo.avengers.cpu.presenter

import android.widget.TextView
import app.model.Model
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.presenter.Presenter

/** CPU_FREQUENCY row: the highest maximum frequency of the cores, in MHz. */
class CpuFrequencyPresenter : Presenter() {
    override fun bind(model: Model?) {
        val max = AppManager.getMaxFrequencies().maxOrNull() ?: 0L
        view.findViewById<TextView>(R.id.cpu_max_freq_value).text = "${max / 1000} MHz"
    }
}
