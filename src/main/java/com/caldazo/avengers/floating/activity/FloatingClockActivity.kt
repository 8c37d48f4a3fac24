package com.caldazo.avengers.floating.activity

import android.os.Bundle
import com.caldazo.avengers.R
import com.caldazo.walkr.theme.ThemeSwitch
import app.adapter.Prefs

/**
 * Settings page of the digital and flip clock windows ("floating_model" picks which): the window
 * switch, the 24-hour and seconds switches, size and colour.
 */
class FloatingClockActivity : FloatingBaseActivity() {

    override fun getWindowClass(): Class<*> = model.floatingClass

    override fun getPrefKey(): String = model.key

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindModelInfo()

        val hourSwitch = findViewById<ThemeSwitch>(R.id.clock_24h_switch)
        hourSwitch.isChecked = Prefs.is24HourClock()
        hourSwitch.setOnClickListener(FloatingClockSwitchListener(hourSwitch, this, 0))

        val secondSwitch = findViewById<ThemeSwitch>(R.id.clock_second_switch)
        secondSwitch.isChecked = Prefs.isClockSecondShown()
        secondSwitch.setOnClickListener(FloatingClockSwitchListener(secondSwitch, this, 1))

        bindClickListeners()
    }

    override val contentLayoutId2 = R.layout.activity_floating_clock
}
