package com.caldazo.avengers.cpu.presenter

import android.os.Build
import android.widget.TextView
import app.model.Model
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.presenter.Presenter

/** CPU_HEADER row: the chip name and the CPU load of the last round. */
class CpuHeaderPresenter : Presenter() {
    override fun bind(model: Model?) {
        view.findViewById<TextView>(R.id.cpu_name).text =
            (model?.arg1 as? String) ?: Build.HARDWARE
        view.findViewById<TextView>(R.id.cpu_usage).text = "${AppManager.getCpuBoost()}%"
    }
}
