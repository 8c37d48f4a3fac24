/*
 * Shows the detail screen for one floating-window model. For the CPU-temperature or
 * battery-temperature keys it also shows a threshold row. bindModelInfo runs right after
 * super.onCreate. model.key then picks one of three branches, and bindClickListeners runs last.
 * The window class and the preference key both come from model.
 */
package com.caldazo.avengers.floating.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.clicks.ClickDispatcher
import com.caldazo.avengers.R
import com.caldazo.walkr.theme.ThemeSwitch
import app.adapter.Prefs
import app.alert.SwitchClickListener

class FloatingDetailActivity : FloatingBaseActivity() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun getWindowClass(): Class<*> = model.floatingClass

    override fun getPrefKey(): String = model.key

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindModelInfo()

        // The config button goes through ClickDispatcher with action code 14.
        findViewById<View>(R.id.info_config).setOnClickListener(ClickDispatcher(this, 14))
        if (model.key == "key_floating_cpu_temp") {
            findViewById<View>(R.id.info_interval).visibility = View.VISIBLE

            val intervalNum = findViewById<TextView>(R.id.info_interval_num)
            val v = Prefs.getCpuTemperatureThreshold()
            // -1000 means no temperature is set
            intervalNum.text = if (Prefs.isTempCelsius()) {
                // A stored 40 shows as "40°C" or, in Fahrenheit, 40 × 1.8 + 32 = 104 → "104°F".
                // toLong truncates, so 37 gives 98.6 → "98°F".
                if (v == -1000) "-°C" else "$v°C"
            } else {
                if (v == -1000) "-°F" else "${(v * 1.8 + 32).toLong()}°F"
            }
            // Index 0 marks the CPU threshold. The listener receives the label so the text it
            // shows can be changed from there.
            findViewById<View>(R.id.info_interval_layout).setOnClickListener(FloatingDetailEditClickListener(this, intervalNum, 0))

            val intervalSwitch = findViewById<ThemeSwitch>(R.id.info_interval_switch)
            intervalSwitch.setChecked(Prefs.isCpuTemperatureEnabled())
            intervalSwitch.setOnClickListener(SwitchClickListener(intervalSwitch, 0))
        } else if (model.key == "key_floating_battery_temp") {
            findViewById<View>(R.id.info_interval).visibility = View.VISIBLE

            val intervalNum = findViewById<TextView>(R.id.info_interval_num)
            val v = Prefs.getBatteryTemperatureThreshold()
            intervalNum.text = if (Prefs.isTempCelsius()) {
                if (v == -1000) "-°C" else "$v°C"
            } else {
                if (v == -1000) "-°F" else "${(v * 1.8 + 32).toLong()}°F"
            }
            findViewById<View>(R.id.info_interval_layout).setOnClickListener(FloatingDetailEditClickListener(this, intervalNum, 1))

            val intervalSwitch = findViewById<ThemeSwitch>(R.id.info_interval_switch)
            intervalSwitch.setChecked(Prefs.isBatteryTemperatureEnabled())
            intervalSwitch.setOnClickListener(SwitchClickListener(intervalSwitch, 1))
        } else {
            // Any other model hides the threshold row entirely.
            findViewById<View>(R.id.info_interval).visibility = View.GONE
        }
        bindClickListeners()
    }

    override val contentLayoutId2 = R.layout.activity_floating_detail

}
