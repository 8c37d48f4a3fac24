package com.caldazo.walkr.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image clipped to a rounded rectangle; the corner radius (px) defaults to a fifth of the
 * shorter side until setRadius sets one.
 */
open class RoundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private val clipRect = RectF()
    private val clipPath = Path()
    private var radius = -1f

    fun setRadius(px: Int) {
        radius = px.toFloat()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val r = if (radius >= 0) radius else minOf(width, height) / 5f
        clipRect.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(clipRect, r, r, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restore()
    }
}
