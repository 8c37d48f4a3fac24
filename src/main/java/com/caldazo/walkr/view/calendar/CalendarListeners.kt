package com.caldazo.walkr.view.calendar

import java.util.Date

/** Told the shown time as "HH:mm" text (CalendarDayView.hmListener). */
fun interface MonitorListener {
    fun onTimeText(text: String)
}

/** Told the date that a CalendarDayView moved to (CalendarDayView.listener). */
fun interface OnDateChangeListener {
    fun onDateChanged(date: Date)
}
