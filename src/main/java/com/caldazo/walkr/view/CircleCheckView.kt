package com.caldazo.walkr.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A colour swatch (its background colour, a circle with a grey rim) with a check ring when
 * checked; the theme and colour pickers use one per choice.
 */
open class CircleCheckView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var isChecked = false
        private set
    var color: Int = Color.GRAY

    init {
        val bg = background
        if (bg is android.graphics.drawable.ColorDrawable) {
            color = bg.color
            background = null
        }
    }

    fun setCheck(checked: Boolean) {
        isChecked = checked
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val r = minOf(width, height) / 2f
        if (r <= 0f) return
        paint.style = Paint.Style.FILL
        paint.color = color
        canvas.drawCircle(width / 2f, height / 2f, r, paint)
        // a grey rim, so that a white swatch shows on a white page
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = r / 12f
        paint.color = Color.GRAY
        canvas.drawCircle(width / 2f, height / 2f, r - r / 24f, paint)
        if (isChecked) {
            paint.strokeWidth = r / 6f
            // on a light swatch the check ring is grey, not white
            paint.color = if (Color.luminance(color) > 0.6f) Color.GRAY else Color.WHITE
            canvas.drawCircle(width / 2f, height / 2f, r * 0.55f, paint)
        }
    }
}
