/*
 * Shows AppManager's core count each time the row binds; the model is ignored.
 */
package com.caldazo.avengers.cpu.presenter

import android.widget.TextView
import app.model.Model
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.presenter.Presenter

/** CPU_CORES row: the number of cores. */
class CpuCoresPresenter : Presenter() {
    override fun bind(model: Model?) {
        view.findViewById<TextView>(R.id.cpu_cores).text = AppManager.getCoreCount().toString()
    }
}
