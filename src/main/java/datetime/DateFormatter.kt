package datetime

import drawable.ThemeColors
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateFormatter {

    /** Formats date with the pattern held in the string resource patternRes. */
    @JvmStatic
    fun formatRes(date: Date, patternRes: Int): String =
        formatPattern(date, ThemeColors.appContext.getString(patternRes))

    @JvmStatic
    fun formatPattern(date: Date, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    /** Midnight of the first day of date's month (the calendar views' month start). */
    @JvmStatic
    fun getMonthStart(date: Date): Date = Calendar.getInstance().run {
        time = date
        set(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        time
    }
}
