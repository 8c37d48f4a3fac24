/*
 * Moves the view to the grid day at 0-based index by shifting its date by the difference from the
 * current day.
 */
package com.caldazo.walkr.view.calendar

import java.util.Calendar
import java.util.Date

class CalendarDayViewDayOffset(
    private val view: CalendarDayView,
    private val index: Int
) {

    suspend operator fun invoke() {
        // For example, index 9 with dayOfMonth 3 gives +7, landing on the 10th.
        val day = index + 1 - view.dayOfMonth
        val date: Date = day.let {
            if (it == 0) view.date else Calendar.getInstance().run {
                this.time = view.date
                this.add(Calendar.DAY_OF_YEAR, it)
                this.time
            }
        }
        view.updateTime(date)
        view.listener
    }
}
