package datetime

import drawable.ThemeColors
import java.text.SimpleDateFormat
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
}
