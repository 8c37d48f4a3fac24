package com.caldazo.boat.manager

import android.content.Context
import android.os.BatteryManager
import battery.BatteryInfo
import com.caldazo.avengers.manager.AppManager
import com.caldazo.avengers.manager.Battery
import com.caldazo.avengers.manager.ResultCallback

/** The battery readings of the mid presenters, handed on from AppManager.battery and its listeners. */
object BatInfoManager {

    interface BatInfoListener {
        fun onBatteryChanged(batInfo: BatteryInfo)
    }

    private val callbacks = HashMap<BatInfoListener, ResultCallback>()

    fun getBatInfo(): BatteryInfo = toInfo(AppManager.battery)

    fun registerListener(listener: BatInfoListener) {
        val callback = ResultCallback { listener.onBatteryChanged(toInfo(it)) }
        callbacks.put(listener, callback)?.let { AppManager.removeBatteryListener(it) }
        AppManager.addBatteryListener(callback)
    }

    fun unregisterListener(listener: BatInfoListener) {
        callbacks.remove(listener)?.let { AppManager.removeBatteryListener(it) }
    }

    /** capacity: the charge left in mAh (BatteryManager's charge counter), 0 where unknown. */
    private fun toInfo(b: Battery): BatteryInfo {
        val capacity = try {
            val bm = AppManager.getContext().getSystemService(Context.BATTERY_SERVICE) as BatteryManager
            bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER).coerceAtLeast(0) / 1000
        } catch (e: Exception) {
            0
        }
        return BatteryInfo(b.level, b.energy, b.temp, b.health, b.voltage, capacity, b.status)
    }
}
