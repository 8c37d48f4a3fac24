/*
 * Shows the CPU temperature on a row and opens CpuCoolActivity on tap. onBind looks up the text
 * view, attaches the click handler and the listener, then loads an initial temperature in
 * env.scope. Later changes arrive through cpuListener until onUnbind detaches it.
 */
package com.caldazo.avengers.presenter

import android.view.View
import android.widget.TextView
import android.widget.Toast
import ads.AdManager
import base.BasePresenter
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.activity.CpuCoolActivity
import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.boat.manager.CpuInfoManager
import kotlinx.coroutines.launch
import model.ListItem
import res.R

class CpuCoolPresenter : BasePresenter() {
    private val cpuListener = object : CpuInfoManager.CpuInfoListener {
        // Frequency updates are ignored; only temperature changes are used.
        override fun updateFreq(freqCurs: List<Int>) {
        }

        override fun onTemperatureChanged(temperature: Int) {
            this@CpuCoolPresenter.temperature.text = FormatHelper.formatTemperature(temperature)
        }
    }
    private lateinit var temperature: TextView

    private fun onCoolClick(view: View) {
        // When AdManager.isUnlocked() is false, the activity is not opened and a short toast with
        // string g0 appears instead.
        if (AdManager.isUnlocked()) {
            MarvelApp.instance().openActivity(env.activity, CpuCoolActivity::class.java)
        } else {
            Toast.makeText(env.context, R.string.g0, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onBind(model: ListItem) {
        // Assigned before the listener is added, so the lateinit field is already set when
        // onTemperatureChanged writes to it.
        temperature = rootView.findViewById(R.id.r2)
        rootView.setOnClickListener { onCoolClick(it) }
        CpuInfoManager.addListener(cpuListener)

        env.scope.launch {
            temperature.text = FormatHelper.formatTemperature(CpuInfoManager.getTemperature())
        }
    }
    override fun onUnbind() {
        CpuInfoManager.removeListener(cpuListener)
    }
}
