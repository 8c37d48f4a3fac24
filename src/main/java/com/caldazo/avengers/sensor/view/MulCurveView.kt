/*
 * Draws a dotted grid with one or more smoothed line charts of recent values on top.
 * setCurveCounts creates one curve per colour. addValue appends to one curve's window of the last
 * 30 values, recomputes a min and max shared across all curves, and invalidates. onDraw then maps
 * every value into the view height using that shared range and builds a smoothed path for each
 * curve.
 */
package com.caldazo.avengers.sensor.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import app.curve.CurveData
import app.curve.CurvePath
import drawable.ThemeAware
import drawable.ThemeColors

class MulCurveView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0), ThemeAware {
    private val curves = ArrayList<CurveData>()
    /**
     * Stroke width and dot radius are converted from dp with the system display metrics, so both
     * are in pixels.
     */
    private val strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.8f, Resources.getSystem().displayMetrics)
    private val dotRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics)
    /**
     * This sets both the size of each curve's value window and the number of grid columns, so each
     * value lines up with a column.
     */
    private val pointCount = 30
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ThemeColors.textColorPrimary
    }

    /**
     * The range is shared across every curve's current window. Only addValue writes it and onDraw
     * reads it; it starts at 0 to 0, which onDraw treats as nothing to plot.
     */
    private var maxValue = 0f
    private var minValue = 0f

    init {
        ThemeColors.addThemeListener(this)
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Columns span the width minus one dot radius on each side. For example, a 300 px view
        // with a 3 px radius gives (300 - 6) / 29, about 10.1 px between columns.
        val space = (width - 2*dotRadius) / (pointCount - 1)
        val spaceY = (height - 2*dotRadius) / 10

        // Eleven rows with ten equal gaps put the bottom row at the height minus the dot radius.
        for (i in 0 until 11)
        {
            for (j in 0 until pointCount)
            {
                canvas.drawCircle(dotRadius + j*space, dotRadius + i*spaceY, dotRadius, paint)
            }
        }

        curves.forEach { curve ->
            val valueRange = maxValue - minValue
            // When the range is under 0.0001, for example when all values are equal, the inline
            // forEach returns from onDraw, so only the grid is drawn.
            if ((valueRange*10000).toInt() == 0) return
            val points = ArrayList<Point>()
            var index = 0
            // Values are scaled into the height less one stroke width at top and bottom. For
            // example, height 200 and stroke 5 give 190, so the minimum lands at y 195 and the
            // maximum at y 5.
            var availableHeight = height.toFloat() - 2*strokeWidth
            curve.values.forEach { value ->
                points.add(
                    Point(
                    (dotRadius + index * space).toInt(),
                    (availableHeight - (value - minValue) / valueRange * availableHeight + strokeWidth).toInt()
                )
                )
                index++
            }

            // The path's height is set before resetPath because resetPath uses it to decide when a
            // control point falls outside the view.
            curve.path.apply {
                this@apply.points = points
                height = this@MulCurveView.height
                resetPath()
            }
            // The whole length of the rebuilt path is copied into the segment. Drawing happens
            // only when getSegment reports a non-empty segment.
            curve.path.measure.also { measure ->
                measure.setPath(curve.path.path, false)
                curve.path.segment.reset()
                if (measure.getSegment(0f, measure.length, curve.path.segment, true)) {
                    canvas.drawPath(curve.path.segment, curve.paint)
                }
            }
        }
    }

    /**
     * Builds a smooth path by joining each pair of neighbouring points with a cubic Bezier. A
     * window of before-previous, previous, current and next points slides forward one step per
     * loop, and at the ends a missing neighbour is replaced by the nearest existing point. For
     * example, for points (0,100), (10,50) and (20,50), the second point gets controls (2,90) and
     * (6,60).
     */
    private fun CurvePath.resetPath() {
        path.reset()
        val size = points.size
        var prevX = Float.NaN
        var prevY = Float.NaN
        var beforePrevX = Float.NaN
        var beforePrevY = Float.NaN
        var currentX = Float.NaN
        var currentY = Float.NaN
        var nextX: Float
        var nextY: Float

        for (i in 0 until size) {
            if (currentX.isNaN()) {
                points[i].apply {
                    currentX = x.toFloat()
                    currentY = y.toFloat()
                }
            }
            if (prevX.isNaN()) {
                if (i > 0) {
                    points[i - 1].apply {
                        prevX = x.toFloat()
                        prevY = y.toFloat()
                    }
                } else {
                    // 没有前一点, 当前点作为前一点
                    prevX = currentX
                    prevY = currentY
                }
            }
            if (beforePrevX.isNaN()) {
                if (i > 1) {
                    points[i - 2].apply {
                        beforePrevX = x.toFloat()
                        beforePrevY = y.toFloat()
                    }
                } else {
                    // 没有前前点, 前一点作为前前点
                    beforePrevX = prevX
                    beforePrevY = prevY
                }
            }
            // On the last point, the next point equals the current one, so the second control
            // point's offset depends only on the previous point.
            if (i < size - 1) {
                points[i + 1].apply {
                    nextX = x.toFloat()
                    nextY = y.toFloat()
                }
            } else {
                // 没有后一点, 当前点作为后一点
                nextX = currentX
                nextY = currentY
            }
            if (i == 0) {
                // 将Path移动到开始点
                path.moveTo(currentX, currentY)
            } else {
                // 求出控制点坐标
                val firstDiffX = currentX - beforePrevX
                val firstDiffY = currentY - beforePrevY
                val secondDiffX = nextX - prevX
                val secondDiffY = nextY - prevY

                val firstControlPointX = prevX + 0.2f * firstDiffX
                val firstControlPointY = prevY + 0.2f * firstDiffY
                val secondControlPointX = currentX - 0.2f * secondDiffX
                val secondControlPointY = currentY - 0.2f * secondDiffY

                // 如果控制点中有Y超过最大的范围, 就使用直线来绘制
                if (firstControlPointY > height || firstControlPointY < 0
                    || secondControlPointY > height || secondControlPointY < 0) {
                    path.lineTo(currentX, currentY)
                } else {
                    path.cubicTo(
                        firstControlPointX, firstControlPointY,
                        secondControlPointX, secondControlPointY,
                        currentX, currentY
                    )
                }
            }
            // Shifting the window here is why the NaN checks above only fill values on the first
            // pass; after that, every slot already holds a number.
            beforePrevX = prevX
            beforePrevY = prevY
            prevX = currentX
            prevY = currentY
            currentX = nextX
            currentY = nextY
        }
    }

    /**
     * Redraws so the grid dots take the new primary text colour right away. Curve paints keep the
     * colours they were created with.
     */
    override fun onThemeChanged(isDark: Boolean) {
        paint.color = ThemeColors.textColorPrimary
        invalidate()
    }

    /**
     * Replaces all curves, so any plotted history is lost. Each colour's position in the list
     * becomes the index addValue uses for that curve.
     */
    fun setCurveCounts(colors: List<Int>) {
        curves.clear()
        colors.forEach { color ->
            curves.add(CurveData(
                paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                this.color = color
                style = Paint.Style.STROKE
                strokeWidth = this@MulCurveView.strokeWidth
                },
                values = ArrayList(),
                path = CurvePath()
                )
            )
        }
    }

    fun addValue(index: Int, value: Float) {
        // Indexes beyond the configured curves are dropped, so a chart set up with one curve
        // ignores values for indexes 1 and 2.
        if (index >= curves.size) return
        curves[index].apply {
            values.add(value)
            // Keeps at most 30 values per curve by dropping the oldest, so the chart scrolls left
            // as new values arrive.
            if (values.size > pointCount) {
                values.removeAt(0)
            }

            // These cannot be null because a value was just added. The shared range is first reset
            // to this curve's window and then widened by every curve, so it can shrink once old
            // extremes drop out.
            max = values.maxOrNull()!!
            min = values.minOrNull()!!
            maxValue = max
            minValue = min
        }
        curves.forEach {
            if (it.max > maxValue) maxValue = it.max
            if (it.min < minValue) minValue = it.min
        }
        // Every added value triggers its own redraw.
        invalidate()
    }
}
