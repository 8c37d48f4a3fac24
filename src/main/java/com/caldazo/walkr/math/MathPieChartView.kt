package com.caldazo.walkr.math

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import chart.ChartColors
import chart.MathPieItem
import drawable.ThemeAware

/**
 * A ring chart: one arc per item, sized by its percent share and coloured by its pieIndex
 * (ChartColors), starting at the top and going clockwise.
 */
class MathPieChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs), ThemeAware {

    private val items = ArrayList<MathPieItem>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val oval = RectF()

    init {
        drawable.ThemeColors.addThemeListener(this)
    }

    fun setItems(list: List<MathPieItem>) {
        items.clear()
        items.addAll(list)
        invalidate()
    }

    override fun onThemeChanged(night: Boolean) {
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = minOf(width, height).toFloat()
        if (size <= 0f) return
        val ring = size / 8f
        paint.strokeWidth = ring
        val left = (width - size) / 2 + ring / 2
        val top = (height - size) / 2 + ring / 2
        oval.set(left, top, left + size - ring, top + size - ring)
        var start = -90f
        for (item in items) {
            val sweep = item.percent.toFloat() * 360f
            paint.color = ChartColors.colorAt(item.pieIndex)
            canvas.drawArc(oval, start, sweep, false, paint)
            start += sweep
        }
    }
}
