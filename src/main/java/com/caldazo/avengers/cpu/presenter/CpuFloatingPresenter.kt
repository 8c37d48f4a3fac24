package com.caldazo.avengers.cpu.presenter

import android.widget.TextView
import app.model.Model
import com.caldazo.avengers.R
import com.caldazo.walkr.presenter.Presenter

/** CPU_FLOATING row: the title the model carries (the CPU floating windows entry). */
class CpuFloatingPresenter : Presenter() {
    override fun bind(model: Model?) {
        (model?.arg1 as? String)?.let { view.findViewById<TextView>(R.id.cpu_floating_title).text = it }
    }
}
