/*
 * Draws a row of filled dots in the theme color, as many as fit the width with one dot every four
 * radii, all centered on the vertical middle. The radius comes from an XML attribute with an 8dp
 * default and is read once while the view is built.
 */
package com.caldazo.walkr.theme

import styleable.ThemeAttrs

import drawable.ThemeAware
import drawable.ThemeColors

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import kotlin.math.roundToInt

class ThemeLoadingJumpView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0), ThemeAware {
    init {
        ThemeColors.addThemeListener(this)
    }

    private val dotRadius: Float = run {
        val a = context.obtainStyledAttributes(attrs, ThemeAttrs.loadingJumpView)
        val defaultRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).roundToInt()
        val radius = a.getDimensionPixelOffset(0, defaultRadius).toFloat()
        a.recycle()
        radius
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        // The color is read once, when the paint is created.
        color = ThemeColors.themeColor
    }

    override fun onThemeChanged(force: Boolean) {
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Each dot takes a slot four radii wide. A width of 300 with radius 16 gives 300 / 64 = 4
        // dots, centered at 32, 96, 160 and 224.
        val dotCount = (width / (dotRadius * 4)).toInt()
        val gap = dotRadius * 4

        for (i in 0 until dotCount) {
            if (i == (0 % dotCount)) { // 如果是当前索引
                val cx = gap / 2 + i * gap
                val cy = height / 2f - (height / 2f) * 0
                canvas.drawCircle(cx, cy, dotRadius, paint)
            } else {
                val cx = gap / 2 + i * gap
                val cy = height / 2f
                canvas.drawCircle(cx, cy, dotRadius, paint)
            }
        }
    }
}
