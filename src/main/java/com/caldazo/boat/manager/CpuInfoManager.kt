package com.caldazo.boat.manager

import android.os.Build
import app.adapter.ValueFormatter
import com.caldazo.avengers.manager.AppManager
import com.caldazo.avengers.manager.DBManager
import com.caldazo.avengers.manager.IntCallback
import com.caldazo.avengers.manager.loadCpuProcInfo
import kotlinx.coroutines.withContext

/**
 * The CPU readings of the mid CPU page (CpuFragment and its presenters), taken from AppManager:
 * frequencies in kHz, temperature in degrees, the load and per-core frequency histories, and
 * AppManager's loop for updates.
 */
object CpuInfoManager {

    /**
     * Live readings. The mid presenters were written against two shapes of this listener
     * (updateFreq/onTemperatureChanged and onFreqChanged/onCoreCountChanged); both are called.
     */
    interface CpuInfoListener {
        fun updateFreq(freqCurs: List<Int>) {}
        fun onFreqChanged(freqCurs: List<Int>) {}
        fun onTemperatureChanged(temperature: Int) {}
        fun onCoreCountChanged(count: Int) {}
    }

    private class Hooks(val frequency: AppManager.FrequencyListener, val temperature: IntCallback)

    private val hooks = HashMap<CpuInfoListener, Hooks>()

    fun coreCount(): Int = AppManager.cpuCount()

    fun getCoreCount(): Int = AppManager.cpuCount()

    fun getCpuCount(): Int = AppManager.cpuCount()

    /** Maximum of core i in kHz; an unknown maximum reads 1, so the callers' percent divisions stay defined. */
    suspend fun getMaxFreq(i: Int): Int =
        (AppManager.fetchCpuFrequencies().getOrNull(i) ?: 0L).toInt().coerceAtLeast(1)

    /** Current frequency of core i in kHz from AppManager's last round; -1000 before any. */
    fun getCurFreq(i: Int): Int = AppManager.getCurFrequencies().getOrNull(i)?.toInt() ?: -1000

    suspend fun getTemperature(): Int = AppManager.fetchTemperature()

    /** The total CPU load history in percent (AppManager.cpuUsages), oldest first. */
    fun getFreqList(): List<Int> = AppManager.cpuUsages.toList()

    /** Core [position]'s recorded frequencies in kHz (the cpu_freq rows), oldest first. */
    suspend fun getFreqHistory(position: Int): List<Long> = withContext(AppManager.ioDispatcher) {
        DBManager.getDao().getAll().asReversed().map { it.freqs.getOrElse(position) { 0 }.toLong() }
    }

    /** The Hardware (or model name) line of /proc/cpuinfo, else Build.HARDWARE. */
    suspend fun getCpuName(): String? {
        val lines = loadCpuProcInfo().lines()
        val line = lines.firstOrNull { it.startsWith("Hardware") } ?: lines.firstOrNull { it.startsWith("model name") }
        return line?.substringAfter(':')?.trim()?.takeIf { it.isNotEmpty() } ?: Build.HARDWARE
    }

    /** The facts under the name: cores by maximum frequency, then the ABI. */
    suspend fun getCpuInfo(): List<String> = listOfNotNull(
        ValueFormatter.summarizeFrequencies(AppManager.fetchCpuFrequencies()).takeIf { it.isNotEmpty() },
        Build.SUPPORTED_ABIS.firstOrNull(),
    )

    fun addListener(listener: CpuInfoListener) {
        removeListener(listener)
        val frequency = object : AppManager.FrequencyListener {
            override fun onFrequencyUpdate(values: List<Int>, cur: List<Long>, max: List<Long>, batteryTemp: Int) {
                val freqCurs = cur.map { it.toInt() }
                listener.updateFreq(freqCurs)
                listener.onFreqChanged(freqCurs)
            }
        }
        val temperature = IntCallback { listener.onTemperatureChanged(it) }
        hooks[listener] = Hooks(frequency, temperature)
        AppManager.addCpuListener(frequency)
        AppManager.addTempListener(temperature)
    }

    fun removeListener(listener: CpuInfoListener) {
        hooks.remove(listener)?.let {
            AppManager.removeCpuListener(it.frequency)
            AppManager.removeTempListener(it.temperature)
        }
    }

    fun registerListener(listener: CpuInfoListener) = addListener(listener)

    fun unregisterListener(listener: CpuInfoListener) = removeListener(listener)
}
