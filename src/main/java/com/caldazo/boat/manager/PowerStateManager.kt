package com.caldazo.boat.manager

import com.caldazo.avengers.manager.AppManager
import com.caldazo.avengers.manager.ResultCallback

/** Charger plugged in or out, read from AppManager's battery listener. */
object PowerStateManager {

    interface PowerStateListener {
        fun onPowerStateChanged(charging: Boolean)
    }

    private val callbacks = HashMap<PowerStateListener, ResultCallback>()

    fun register(listener: PowerStateListener) {
        var charging: Boolean? = null
        val callback = ResultCallback {
            val now = it.plugged != 0
            if (now != charging) {
                charging = now
                listener.onPowerStateChanged(now)
            }
        }
        callbacks.put(listener, callback)?.let { AppManager.removeBatteryListener(it) }
        AppManager.addBatteryListener(callback)
    }

    fun unregister(listener: PowerStateListener) {
        callbacks.remove(listener)?.let { AppManager.removeBatteryListener(it) }
    }
}
