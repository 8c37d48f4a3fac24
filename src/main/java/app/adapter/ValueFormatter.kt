/*
 * Turns raw numbers into display text: byte counts with 1024-based units, temperatures in the unit
 * chosen through Prefs.isTempCelsius, and frequencies in MHz or GHz. formatValue and formatUnit
 * split formatSize's output at its first space. An input of -1000 marks an unknown value and
 * prints "-".
 */
package app.adapter

import java.text.DecimalFormat
import java.util.HashMap

object ValueFormatter {

    fun formatSize(size: Long): String {
        // For -1000 both formatValue and formatUnit return "-", since substringAfter gives the
        // whole string when there is no space.
        if (size == -1000L) return "-"
        val sizeRaw = size.toDouble()
        val df2 = DecimalFormat("0.00")
        // Each check is strictly greater-than, so 1024 gives "1024 B" while 1536 gives "1.50 KB";
        // any negative size except -1000 gives "0 KB". DecimalFormat follows the default locale,
        // so the decimal mark may be a comma.
        return if (sizeRaw <= 0.0) {
            "0 KB"
        } else if (sizeRaw > 1024 * 1024 * 1024) {
            df2.format(sizeRaw / (1024 * 1024 * 1024)) + " GB"
        } else if (sizeRaw > 1024 * 1024) {
            df2.format(sizeRaw / (1024 * 1024)) + " MB"
        } else if (sizeRaw > 1024) {
            df2.format(sizeRaw / 1024) + " KB"
        } else {
            sizeRaw.toInt().toString() + " B"
        }
    }

    /** The number of formatSize alone ("1.50" of "1.50 KB"); the boost and clean screens show the unit apart. */
    fun formatValue(size: Number): String = formatSize(size.toLong()).substringBefore(' ')

    /** The unit of formatSize alone ("KB" of "1.50 KB"). */
    fun formatUnit(size: Number): String = formatSize(size.toLong()).substringAfter(' ')

    fun formatTemperature(temperature: Int) =
        if (Prefs.isTempCelsius()) {
            if (temperature != -1000)
                "$temperature\u00b0C"
            else
                "-\u00b0C"
        } else {
            if (temperature != -1000)
                "${(temperature * 1.8 + 32).toLong()}\u00b0F"
            else
                "-\u00b0F"
        }

    fun formatTemperatureValue(temperature: Int) =
        if (Prefs.isTempCelsius()) {
            if (temperature != -1000)
                "${temperature}"
            else
                "-"
        } else {
            if (temperature != -1000)
                "${(temperature * 1.8 + 32).toLong()}"
            else
                "-"
        }

    fun summarizeFrequencies(maxs: List<Number>): String {
        if (maxs.isEmpty()) return ""
        // Values that format the same are counted together, so [1800000, 1800000, 2400000] gives
        // "2 x 1.80 GHz, 1 x 2.40 GHz". HashMap order is not defined, so the groups may appear in
        // any order.
        val counts = HashMap<String, Int>()
        for (number in maxs) {
            val frequency = formatFrequency(number.toLong())
            counts[frequency] = (counts[frequency] ?: 0) + 1
        }
        return counts.entries.joinToString(", ") { (key, value) -> "$value x $key" }
    }

    fun formatFrequency(i: Long) = when {
        // Integer division truncates, so 999999 prints "999 MHz" and 1000000 prints "1.00 GHz".
        i < 1000000 -> "${i / 1000} MHz"
        else -> (DecimalFormat("0.00").format(i.toDouble() / 1000000f).toString() + " GHz")
    }
}
