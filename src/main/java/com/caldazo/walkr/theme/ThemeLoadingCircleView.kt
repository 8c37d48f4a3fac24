/*
 * Draws a spinner of concentric stroked arcs that turn at different speeds and redraws itself
 * about every 15 ms. Angles and speeds are set up once in init. onMeasure fixes the center and
 * radius, and each onDraw draws every arc and then advances its angle. The arc color is the fixed
 * color if one is set, otherwise the theme color for colorMode.
 */
package com.caldazo.walkr.theme

import styleable.ThemeAttrs

import drawable.ThemeColors

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import kotlin.math.abs
import kotlin.math.roundToInt

class ThemeLoadingCircleView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {

    private var centerX = 0f
    private var centerY = 0f
    private var radius = 0f

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var colorMode = 2
        set(value) {
            field = value
            paint.color = ThemeColors.getThemeColor(value, 0)
        }

    /**
     * -1024 falls back to the theme color for the current colorMode.
     */
    var fixedColor = -1024
        set(value) {
            field = value
            paint.color = if (value != -1024) value else ThemeColors.getThemeColor(colorMode, 0)
        }

    private val arcSweep = 270f // 每段弧的角度
    private val strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().displayMetrics)
    private val arcGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics)
    private val arcCount = 2 // 弧的数量
    private val baseSpeed = 3f // 最慢的速度
    private val acceleration = 2f

    private val arcAngles = FloatArray(arcCount)
    private val speeds = FloatArray(arcCount)
    private val arcRect = RectF()

    init {
        val a = context.obtainStyledAttributes(attrs, ThemeAttrs.loadingCircleView, 0, 0)
        colorMode = a.getInteger(0, 2)
        fixedColor = a.getColor(1, -1024)
        a.recycle()

        // With acceleration 2 and two arcs, the step is 1, so the speeds are 3 and 4 degrees per
        // frame. An offset of 180 starts the arcs on opposite sides.
        val step = abs(acceleration * 1f) / arcCount // 加速度的步长
        val offset = 360f / arcCount

        for (i in 0 until arcCount) {
            arcAngles[i] = offset * i + 0f
            speeds[i] = baseSpeed + step * i
        }

        paint.color = if (fixedColor != -1024) fixedColor else ThemeColors.getThemeColor(colorMode, 0)
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = strokeWidth
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        for (i in 0 until arcCount) {
            // Each further arc is inset by arcGap on every side, so arc 1 sits 10dp inside arc 0.
            arcRect.left = centerX - radius + arcGap * i
            arcRect.top = centerY - radius + arcGap * i
            arcRect.right = centerX + radius - arcGap * i
            arcRect.bottom = centerY + radius - arcGap * i

            canvas.drawArc(arcRect, arcAngles[i], arcSweep, false, paint)

            // Subtracting moves the start angle counterclockwise. Kotlin's % keeps the sign, so
            // the angle stays strictly between -360 and 360.
            arcAngles[i] = (arcAngles[i] - speeds[i]) % 360 // 更新圆弧位置
        }

        // This schedules the next frame 15 ms later, which keeps the animation going for as long
        // as the view is drawn.
        postInvalidateDelayed(15)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = measureSize(widthMeasureSpec, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, Resources.getSystem().displayMetrics).roundToInt())
        val height = measureSize(heightMeasureSpec, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, Resources.getSystem().displayMetrics).roundToInt())

        // This is the center of the padded area. With width 200, paddingLeft 10 and paddingRight
        // 30, centerX is (10 + 200 - 30) / 2 = 90.
        centerX = (paddingLeft + width - paddingRight) / 2f
        centerY = (paddingTop + height - paddingBottom) / 2f
        // The radius uses the width only, minus the larger padding sum and the stroke width. With
        // width 200, horizontal padding 40, vertical padding 20 and a 5 px stroke, it is (200 - 40
        // - 5) / 2 = 77.5.
        radius = (width - maxOf((paddingRight + paddingLeft), (paddingBottom + paddingTop)) - strokeWidth) / 2f

        setMeasuredDimension(width, height)
    }

    private fun measureSize(measureSpec: Int, defaultSize: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)

        return when (mode) {
            MeasureSpec.AT_MOST -> {
                // AT_MOST caps the default at the offered size: a 165 px default with 100 px
                // allowed gives 100.
                if (defaultSize > size) size else defaultSize
            }
            MeasureSpec.EXACTLY -> size
            MeasureSpec.UNSPECIFIED -> {
                defaultSize
            }
            else -> defaultSize
        }
    }

}
