/*
 * A RelativeLayout with an oval background. The fill is fixedColor if one is set, otherwise the
 * theme colour for colorMode and pieIndex. When the pressEffect attribute is on, a pressed state
 * shows the accent colour. The background is rebuilt whenever a property is set or the theme
 * changes.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.OvalShape
import android.graphics.drawable.shapes.Shape
import android.util.AttributeSet
import android.widget.RelativeLayout
import drawable.ThemeAware
import drawable.ThemeColors
import styleable.ThemeAttrs

class ThemeCircleLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs, 0), ThemeAware
{
    // pressEffect is assigned in init only after the colorMode setter has already rebuilt the
    // background. Those earlier builds read it as false, which is why init rebuilds once more at
    // the end.
    private val pressEffect: Boolean
    var pieIndex = 0
        set(pieIndex) {
            field = pieIndex
            background = buildBackground()
        }
    var colorMode = 1
        set(colorMode) {
            field = colorMode
            background = buildBackground()
        }
    var fixedColor = -1024
        set(fixedColor) {
            field = fixedColor
            background = buildBackground()
        }

    init
    {
        ThemeColors.addThemeListener(this)
        val a = context.obtainStyledAttributes(attrs, ThemeAttrs.CircleLayout)
        colorMode = a.getInteger(1, 1)
        pressEffect = a.getBoolean(0, false)
        fixedColor = a.getColor(2, -1024)
        a.recycle()
        background = buildBackground()
    }

    fun buildBackground(): Drawable
    {
        val shape: Shape = OvalShape()
        shape.resize(width.toFloat(), height.toFloat())
        val normal = ShapeDrawable(shape)
        // -1024 means no fixed colour. A fixed colour is used in both day and night themes.
        if (fixedColor == -1024)
        {
            normal.paint.color = ThemeColors.getThemeColor(colorMode, pieIndex)
        }
        else
        {
            normal.paint.color = fixedColor
        }
        if (!pressEffect)
        {
            return normal
        }
        // The pressed drawable shares the same oval shape as the normal one.
        val pressed = ShapeDrawable(shape)
        pressed.paint.color = ThemeColors.getAccentColor(colorMode, pieIndex)
        val drawable = StateListDrawable()
        // StateListDrawable uses the first state that matches. The empty state set matches
        // everything, so it must be added last or the pressed state would never show.
        drawable.addState(intArrayOf(android.R.attr.state_pressed), pressed)
        drawable.addState(intArrayOf(), normal)
        return drawable
    }

    override fun onThemeChanged(isNight: Boolean)
    {
        background = buildBackground()
    }
}
