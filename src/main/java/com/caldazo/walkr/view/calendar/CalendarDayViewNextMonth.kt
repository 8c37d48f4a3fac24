/*
 * Advances the view one month. Calendar.add clamps the day, so 31 January becomes February's last
 * day.
 */
package com.caldazo.walkr.view.calendar

import java.util.Calendar

class CalendarDayViewNextMonth(private val view: CalendarDayView) {

    suspend operator fun invoke() {
        Calendar.getInstance().run {
            this.time = view.date
            this.add(Calendar.MONTH, 1)
            view.updateTime(this.time)
            view.listener
        }
    }
}
