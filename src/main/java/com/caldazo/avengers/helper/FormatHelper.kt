package com.caldazo.avengers.helper

import android.os.BatteryManager
import app.adapter.ValueFormatter
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager

/** The mid presenters' formatter: sizes, temperatures and frequencies from ValueFormatter, battery texts here. */
object FormatHelper {

    fun formatSize(size: Long): String = ValueFormatter.formatSize(size)

    fun formatValue(size: Number): String = ValueFormatter.formatValue(size)

    fun formatUnit(size: Number): String = ValueFormatter.formatUnit(size)

    fun formatMemory(size: Long): String = ValueFormatter.formatSize(size)

    fun formatTemperature(temperature: Int): String = ValueFormatter.formatTemperature(temperature)

    fun formatFreq(frequency: Long): String = ValueFormatter.formatFrequency(frequency)

    /** kHz as "1.80 G" / "800 M": the caller (CpuFreqCorePresenter) writes the "Hz". */
    fun formatFreq(frequency: Int): String = ValueFormatter.formatFrequency(frequency.toLong()).removeSuffix("Hz")

    /** A time in ms cut to whole seconds (the game_boost rows' time). */
    fun normalizeTime(time: Long): Long = time / 1000 * 1000

    /** One fact a line. */
    fun formatList(items: List<String>): String = items.joinToString("\n")

    fun formatHealth(health: Int): String = AppManager.getContext().getString(
        when (health) {
            BatteryManager.BATTERY_HEALTH_GOOD -> R.string.mid_health_good
            BatteryManager.BATTERY_HEALTH_OVERHEAT -> R.string.mid_health_overheat
            BatteryManager.BATTERY_HEALTH_DEAD -> R.string.mid_health_dead
            BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> R.string.mid_health_over_voltage
            BatteryManager.BATTERY_HEALTH_COLD -> R.string.mid_health_cold
            else -> R.string.mid_health_unknown
        }
    )

    /** voltage in mV, shown in volts: 3850 gives "3.85 V". */
    fun formatVoltage(voltage: Int): String = String.format("%.2f V", voltage / 1000f)

    fun formatCapacity(capacity: Int): String = "$capacity mAh"

    /** The level icon: a plug while charging, else the battery. */
    fun getChargeIcon(): Int =
        if (AppManager.battery.plugged != 0) R.drawable.ic_charging else R.drawable.ic_battery
}
