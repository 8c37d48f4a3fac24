/*
 * Moves the view back one year from a copy of its current date. Calendar.add turns 29 February
 * into 28 February when the earlier year is not a leap year.
 */
package com.caldazo.walkr.view.calendar

import java.util.Calendar
import java.util.Date

class CalendarDayViewPrevYear(private val view: CalendarDayView) {

    suspend operator fun invoke() {
        val g: Date = view.date
        Calendar.getInstance().run {
            this.time = g
            this.add(Calendar.YEAR, -1)
            view.updateTime(this.time)
            view.listener
        }
    }
}
