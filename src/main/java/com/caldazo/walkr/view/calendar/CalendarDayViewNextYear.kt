/*
 * Advances the view one year. Calendar.add turns 29 February into 28 February in a non-leap year.
 */
package com.caldazo.walkr.view.calendar

import java.util.Calendar

class CalendarDayViewNextYear(private val view: CalendarDayView) {

    suspend operator fun invoke() {
        Calendar.getInstance().run {
            this.time = view.date
            this.add(Calendar.YEAR, 1)
            view.updateTime(this.time)
            view.listener
        }
    }
}
