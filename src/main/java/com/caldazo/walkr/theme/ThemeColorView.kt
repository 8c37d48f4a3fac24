/*
 * A plain View filled with the theme colour for colorMode and pieIndex. It repaints when either
 * property is set and when the registered theme listener reports a change.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet
import android.view.View
import drawable.ThemeAware
import drawable.ThemeColors
import styleable.ThemeAttrs

class ThemeColorView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0), ThemeAware
{
    var colorMode: Int = 0
        set(value)
        {
            field = value
            this.setBackgroundColor(ThemeColors.getThemeColor(value, pieIndex))
        }
    /**
     * Index passed to the themed color lookup.
     */
    var pieIndex: Int = 0
        set(value)
        {
            field = value
            this.setBackgroundColor(ThemeColors.getThemeColor(colorMode, value))
        }

    init
    {
        ThemeColors.addThemeListener(this)
        val a = context.obtainStyledAttributes(attrs, ThemeAttrs.ColorView)
        // Without the attribute, colorMode defaults to 2. The setter already paints; the repaint
        // below uses pieIndex 0, which is still the current value at this point.
        this.colorMode = a.getInteger(0, 2)
        a.recycle()
        this.setBackgroundColor(ThemeColors.getThemeColor(colorMode, 0))
    }

    override fun onThemeChanged(isNight: Boolean)
    {
        this.setBackgroundColor(ThemeColors.getThemeColor(colorMode, pieIndex))
    }
}
