package util

import java.util.Locale

/** Durations of the timer windows. */
object DateFormatter {
    /** [millis] as "HH:mm:ss", e.g. 1,500,000 ms gives "00:25:00". */
    @JvmStatic
    fun formatDuration(millis: Long): String {
        val seconds = millis / 1000
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }

    /** [millis] as the six digits "HHmmss" that the flip clock shows, e.g. 90,000 ms gives "000130". */
    @JvmStatic
    fun formatDigits(millis: Long): String = formatDuration(millis).replace(":", "")
}
