package com.caldazo.avengers.floating.window

import app.util.LocaleHelper
import com.caldazo.avengers.manager.UpdateListener
import java.text.SimpleDateFormat
import java.util.Date

/**
 * AppManager's monitor tick for the monitor window (kind 1): the time text follows the clock.
 */
class MonitorListener(val owner: FloatingMonitorWindow, val kind: Int) : UpdateListener {
    override fun onUpdate() {
        owner.timeView.text = SimpleDateFormat("HH:mm", LocaleHelper.locale).format(Date())
    }
}
