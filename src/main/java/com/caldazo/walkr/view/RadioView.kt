/*
 * Draws a checkable ring that follows the theme. It registers with ThemeColors when created;
 * setCheck and onThemeChanged only invalidate. onDraw then reads the checked state and the current
 * theme colours on every pass.
 */
package com.caldazo.walkr.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import drawable.ThemeAware
import drawable.ThemeColors

/**
 * A radio mark: a ring in the theme colour, filled in the middle when checked.
 */
class RadioView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs), ThemeAware {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var isChecked = false
        private set

    init {
        ThemeColors.addThemeListener(this)
    }

    fun setCheck(checked: Boolean) {
        isChecked = checked
        invalidate()
    }

    override fun onThemeChanged(night: Boolean) {
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val r = minOf(width, height) / 2f
        if (r <= 0f) return
        // For a 48 px view, r is 24 and stroke is 4. The ring is drawn at radius 22 so the whole
        // stroke stays inside the bounds, and the checked dot has radius 12.
        val stroke = r / 6f
        paint.color = if (isChecked) ThemeColors.themeColor else ThemeColors.textColorSecondary
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = stroke
        canvas.drawCircle(width / 2f, height / 2f, r - stroke / 2f, paint)
        if (isChecked) {
            paint.style = Paint.Style.FILL
            canvas.drawCircle(width / 2f, height / 2f, r / 2f, paint)
        }
    }
}
