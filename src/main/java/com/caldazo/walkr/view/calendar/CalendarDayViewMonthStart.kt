/*
 * Sends the month start that DateFormatter gives for the view's date to updateTime.
 */
package com.caldazo.walkr.view.calendar

import datetime.DateFormatter

class CalendarDayViewMonthStart(private val view: CalendarDayView) {

    suspend operator fun invoke() {
        view.updateTime(DateFormatter.getMonthStart(view.date))
        view.listener
    }
}
