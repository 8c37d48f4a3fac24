/*
 * Clips a ThemeIcon's drawing to a rounded rectangle. onSizeChanged rebuilds clipPath for the new
 * size, and onDraw applies it before the parent draws, so everything the parent paints stays
 * inside it. Per-corner radii take precedence, and the single cornerRadius is used only when all
 * four are 0.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import styleable.ThemeAttrs

class ThemeRoundImage(context: Context, attrs: AttributeSet?) : ThemeIcon(context, attrs, -1) {

    private val cornerRadius: Float
    private val topLeftRadius: Int
    private val topRightRadius: Int
    private val bottomRightRadius: Int
    private val bottomLeftRadius: Int

    private val clipRect: RectF
    private val clipPath: Path

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, ThemeAttrs.themeRoundImage, 0, 0)
        // Falls back to -1 when the attribute is absent, and that value reaches addRoundRect as is
        // when no corner radius is set.
        cornerRadius = typedArray.getDimension(3, -1f)
        topLeftRadius = typedArray.getDimensionPixelOffset(4, 0)
        topRightRadius = typedArray.getDimensionPixelOffset(5, 0)
        bottomRightRadius = typedArray.getDimensionPixelOffset(0, 0)
        bottomLeftRadius = typedArray.getDimensionPixelOffset(1, 0)
        typedArray.recycle()

        clipRect = RectF()
        clipPath = Path()
    }

    public override fun onDraw(canvas: Canvas) {
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipRect.left = 0f
        clipRect.top = 0f
        clipRect.right = w.toFloat()
        clipRect.bottom = h.toFloat()

        clipPath.reset()
        if (topLeftRadius == 0 && topRightRadius == 0 && bottomRightRadius == 0 && bottomLeftRadius == 0) {
            clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW)
        } else {
            // The entries pair up as x and y radii, clockwise from top-left. For example, topLeft
            // 8 with the rest 0 on a 100×50 view rounds only that corner.
            val radius = FloatArray(8)
            radius[0] = topLeftRadius.toFloat()
            radius[1] = topLeftRadius.toFloat()

            radius[2] = topRightRadius.toFloat()
            radius[3] = topRightRadius.toFloat()

            radius[4] = bottomRightRadius.toFloat()
            radius[5] = bottomRightRadius.toFloat()

            radius[6] = bottomLeftRadius.toFloat()
            radius[7] = bottomLeftRadius.toFloat()
            clipPath.addRoundRect(clipRect, radius, Path.Direction.CW)
        }
    }
}
