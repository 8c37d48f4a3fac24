/*
 * Moves the view to the final second of its current month: it steps from the month's first day to
 * the next month's first day, then back one second.
 */
package com.caldazo.walkr.view.calendar

import datetime.DateFormatter
import java.util.Calendar

class CalendarDayViewMonthEnd(private val view: CalendarDayView) {

    suspend operator fun invoke() {
        val monthStart = DateFormatter.getMonthStart(view.date)
        // Adding a month to the first day, such as 1 March to 1 April, keeps day-of-month clamping
        // out of the result.
        val nextMonthStart = Calendar.getInstance().run {
            this.time = monthStart
            this.add(Calendar.MONTH, 1)
            this.time
        }
        // Last second of the current month
        val monthEnd = Calendar.getInstance().run {
            this.time = nextMonthStart
            this.add(Calendar.SECOND, -1)
            this.time
        }
        view.updateTime(monthEnd)
        view.listener
    }
}
