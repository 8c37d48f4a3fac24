package com.caldazo.walkr.util

import java.text.DateFormat
import java.util.Date

object DateUtils {
    /** The date in the default locale's medium style. */
    @JvmStatic
    fun formatDate(date: Date): String = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date)
}
