/*
 * Draws one month as a seven-column grid of day numbers and rebuilds that grid whenever updateTime
 * gets a date. updateTime does the calendar arithmetic on the IO dispatcher, then switches to the
 * main thread to publish date, dayOfMonth and daysText, set the view's height to fit the week
 * rows, and ask for relayout and redraw. onDraw reads only those published fields. It touches the
 * lateinit date only once daysText is non-empty, and daysText is assigned after date.
 */
package com.caldazo.walkr.view.calendar

import com.caldazo.avengers.R
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import drawable.ThemeAware
import drawable.ThemeColors
import datetime.DateFormatter
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CalendarDayView(context: Context) : View(context), ThemeAware {
    var hmListener: MonitorListener?
        get() = null
        set(value) {}
    var listener: OnDateChangeListener?
        get() = null
        set(value) {}

    lateinit var date: Date

    var showHour = false
    var weekBegin = Calendar.MONDAY
    var weekSelect = false
    var daysText = ArrayList<String>()
    var dayOfMonth = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    /**
     * withContext waits for its child coroutines, so this returns only after the main-thread block
     * below has run and the new date is visible.
     */
    suspend fun updateTime(time: Date) = withContext(Dispatchers.IO) {
        val beginTime = DateFormatter.getMonthStart(time)

        val calBegin = Calendar.getInstance().apply { this.time = time }
        val dayMax = calBegin.getActualMaximum(Calendar.DAY_OF_MONTH)

        val calTmp1 = Calendar.getInstance()
        calTmp1.time = beginTime
        // dayOfWeek counts the blank cells before day 1. Any weekBegin other than SUNDAY is
        // treated as Monday: a month starting on Sunday (DAY_OF_WEEK 1) gives 1 - 2 = -1, wrapped
        // to 6.
        val dayOfWeek = if (weekBegin == Calendar.SUNDAY) {
            calTmp1.get(Calendar.DAY_OF_WEEK) - 1
        } else {
            (calTmp1.get(Calendar.DAY_OF_WEEK) - 2).let { if (it < 0) it + 7 else it }
        }

        val dayCount = dayMax + dayOfWeek
        // For example, 31 days after 5 blanks gives 36 cells, so 6 rows are needed. A 28-day month
        // starting on weekBegin gives 28, which still takes 5 rows.
        val weekCount = if (dayCount > 35) 6 else 5
        // A week is one row of onDraw's square cells, a seventh of the width.
        val weeksHeight = weekCount * (width / 7f)
        val padding = 0.0f * 2
        val viewHeight = weeksHeight + padding + padding

        // This local list shadows the field, so onDraw keeps the old numbers until the main-thread
        // block swaps the list in whole.
        val daysText = ArrayList<String>()
        val startLeftDaysText = ArrayList<String>()

        val dayRect = ArrayList<RectF>()
        val startRect = ArrayList<RectF>()
        val endRect = ArrayList<RectF>()
        // Each entry is the day-of-month of beginTime plus i days, giving "1" up to dayMax.
        for (i in 0 until dayMax) {
            dayRect.add(RectF())
            val date = if (i == 0) beginTime else {
                Calendar.getInstance().run {
                    this.time = beginTime
                    this.add(Calendar.DAY_OF_YEAR, i)
                    this.time
                }
            }
            Calendar.getInstance().run {
                this.time = date
                val dayInt = this.get(Calendar.DAY_OF_MONTH)
                daysText.add(dayInt.toString())
            }
        }
        // Day numbers for the previous month's tail fill the blank cells, at offsets -dayOfWeek up
        // to -1 from beginTime.
        if (weekSelect) {
            for (i in 0 until dayOfWeek) {
                val date = (-(dayOfWeek - i)).let {
                    if (it == 0) beginTime else {
                        Calendar.getInstance().run {
                            this.time = beginTime
                            this.add(Calendar.DAY_OF_YEAR, it)
                            this.time
                        }
                    }
                }
                Calendar.getInstance().run {
                    this.time = date
                    val dayInt = this.get(Calendar.DAY_OF_MONTH)
                    startLeftDaysText.add(dayInt.toString())
                }
                startRect.add(RectF())
            }
            // For example, dayCount 36 leaves 36 % 7 = 1, so 6 trailing cells are added.
            for (i in 0 until 7 - dayCount % 7) {
                endRect.add(RectF())
            }
        }

        // Layout params and invalidate belong to the UI thread.
        launch(Dispatchers.Main) {
            this@CalendarDayView.date = time
            Calendar.getInstance().run {
                this.time = this@CalendarDayView.date
                dayOfMonth = this.get(Calendar.DAY_OF_MONTH)
            }
            DateFormatter.formatPattern(this@CalendarDayView.date, "HH:mm")
            DateFormatter.formatRes(this@CalendarDayView.date, R.string.calendar_date)
            this@CalendarDayView.daysText = daysText

            // This needs layout params already set, which normally means the view has been added
            // to a parent.
            val params = layoutParams
            params.height = viewHeight.toInt()
            layoutParams = params
            requestLayout()
            invalidate()
        }
    }

    /**
     * This only redraws, and onDraw then reads the current ThemeColors.
     */
    override fun onThemeChanged(dark: Boolean) {
        ThemeColors.listeners
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (daysText.isNotEmpty()) {
            // Seven columns from weekBegin; day 1 sits after the same leading blanks as updateTime counts.
            val cell = width / 7f
            val lead = Calendar.getInstance().run {
                time = DateFormatter.getMonthStart(date)
                (get(Calendar.DAY_OF_WEEK) - weekBegin + 7) % 7
            }
            paint.textSize = cell / 3
            daysText.forEachIndexed { i, text ->
                paint.color = if (i + 1 == dayOfMonth) ThemeColors.themeColor else ThemeColors.textColorPrimary
                // For example, with lead 6, day 1 (i 0) sits in column 6 of row 0 with x = 6.5
                // cells and a baseline 0.6 cells down. Day 2 wraps to column 0 of row 1.
                canvas.drawText(text, (((lead + i) % 7) + 0.5f) * cell, ((lead + i) / 7 + 0.6f) * cell, paint)
            }
        }
    }

}
