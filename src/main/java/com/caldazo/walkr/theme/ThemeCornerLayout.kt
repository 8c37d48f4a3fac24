/*
 * A RelativeLayout with a rounded-rectangle background whose four corner radii, stroke width and
 * colours come from XML. With zero stroke width it fills a RoundRectShape with the picked colour.
 * Otherwise it draws a RoundRectPathShape inset by the stroke width in the shadow colour. Padding
 * always equals the stroke width. The background is rebuilt on property sets, theme changes and
 * size changes.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.widget.RelativeLayout
import drawable.RoundRectPathShape
import drawable.ThemeAware
import drawable.ThemeColors
import styleable.ThemeAttrs

class ThemeCornerLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs, 0), ThemeAware
{
    var colorMode: Int = 0
        set(value)
        {
            field = value
            buildBackground()
        }
    // The radii and strokeWidth are assigned in init after the colorMode and fixedColor setters
    // have already built backgrounds with them still zero. The last buildBackground call in init
    // uses the real values.
    private val radiusTopLeft: Int
    private val radiusTopRight: Int
    private val radiusBottomLeft: Int
    private val radiusBottomRight: Int
    var fixedColor: Int = -1024
        set(value)
        {
            field = value
            buildBackground()
        }
    var shadowOpacity: Int = -1
        set(value)
        {
            field = value
            buildBackground()
        }
    // No attribute sets it; -1024 keeps the day pick at night.
    var fixedNightColor: Int = -1024
        set(value)
        {
            field = value
            buildBackground()
        }
    private val strokeWidth: Int

    init
    {
        ThemeColors.addThemeListener(this)
        val a = context.obtainStyledAttributes(attrs, ThemeAttrs.CornerLayout)
        colorMode = a.getInteger(2, 0)
        fixedColor = a.getColor(3, -1024)
        radiusTopLeft = a.getDimensionPixelOffset(6, 0)
        radiusTopRight = a.getDimensionPixelOffset(7, 0)
        radiusBottomLeft = a.getDimensionPixelOffset(0, 0)
        radiusBottomRight = a.getDimensionPixelOffset(1, 0)
        strokeWidth = a.getDimensionPixelOffset(5, 0)
        shadowOpacity = a.getColor(4, -1)
        a.recycle()
        buildBackground()
    }

    fun buildBackground()
    {
        val strokeWidth = strokeWidth
        val tlr = radiusTopLeft.toFloat()
        val trr = radiusTopRight.toFloat()
        val brr = radiusBottomRight.toFloat()
        val blr = radiusBottomLeft.toFloat()
        // The array holds eight values, an x and a y radius for each corner, clockwise from
        // top-left; each corner uses its single radius for both.
        val radius = floatArrayOf(tlr, tlr, trr, trr, brr, brr, blr, blr)
        var shape: ShapeDrawable? = null
        // The colour comes from pickColor, given the fixed day and night colours, colorMode and
        // index 0.
        val color = ThemeColors.pickColor(fixedColor, fixedNightColor, colorMode, 0)
        if (strokeWidth == 0)
        {
            val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
            shape = ShapeDrawable(RoundRectShape(radius, rect, radius))
            shape.paint.color = color
        }
        else
        {
            // The path rect is inset by the stroke on every side. For example, width 100 with
            // strokeWidth 4 spans x from 4 to 96.
            val r = RectF(strokeWidth.toFloat(), strokeWidth.toFloat(), (width - strokeWidth).toFloat(), (height - strokeWidth).toFloat())
            var so = shadowOpacity
            // -1 selects the theme's shadow colour. An opaque white attribute value also reads as
            // -1.
            if (so == -1)
            {
                so = ThemeColors.shadowColor
            }
            shape = ShapeDrawable(RoundRectPathShape(radius, r, strokeWidth, so))
            shape.setPadding(strokeWidth, strokeWidth, strokeWidth, strokeWidth)
        }
        background = shape
        // Both branches pad by strokeWidth, which is 0 for the filled case, so children sit inside
        // the stroke.
        setPadding(strokeWidth, strokeWidth, strokeWidth, strokeWidth)
    }

    override fun onThemeChanged(isNight: Boolean)
    {
        buildBackground()
    }

    // The background is rebuilt here because both branches size their shape from width and height.
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int)
    {
        super.onSizeChanged(w, h, oldw, oldh)
        buildBackground()
    }

    companion object {
        /** The shadow colour: shadowOpacity, or the theme's shadow colour when it is -1. */
        @JvmStatic
        fun shadowColorOf(view: ThemeCornerLayout) = if (view.shadowOpacity == -1) ThemeColors.shadowColor else view.shadowOpacity
    }
}
