/*
 * Paints a RelativeLayout with a flat background color picked by ThemeColors.pickColor from the
 * fixed day and night colors, the color mode and the pie index. Each of those properties reapplies
 * the color when set, and theme changes reapply it through onThemeChanged.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import drawable.ThemeAware
import drawable.ThemeColors
import styleable.ThemeAttrs

class ThemeRelativeLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs, 0), ThemeAware {

    var colorMode: Int = 0
        set(value) {
            field = value
            setBackgroundColor(ThemeColors.pickColor(fixedColor, fixedNightColor, colorMode, pieIndex))
        }

    var fixedColor: Int = 0
        set(value) {
            field = value
            setBackgroundColor(ThemeColors.pickColor(fixedColor, fixedNightColor, colorMode, pieIndex))
        }

    var fixedNightColor: Int = 0
        set(value) {
            field = value
            setBackgroundColor(ThemeColors.pickColor(fixedColor, fixedNightColor, colorMode, pieIndex))
        }

    var pieIndex: Int = 0
        set(value) {
            field = value
            setBackgroundColor(ThemeColors.pickColor(fixedColor, fixedNightColor, colorMode, pieIndex))
        }

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, ThemeAttrs.themeRelativeLayout, 0, 0)
        colorMode = typedArray.getInteger(0, 0)
        // When the attributes are absent, both fixed colors read -1024, the marker the other theme
        // views here use for an unset color; pickColor receives it as is.
        fixedColor = typedArray.getColor(1, -1024)
        fixedNightColor =
            typedArray.getColor(2, -1024)

        typedArray.recycle()

        ThemeColors.addThemeListener(this)
        // The color is applied once more after registering, with every attribute read.
        setBackgroundColor(ThemeColors.pickColor(fixedColor, fixedNightColor, colorMode, pieIndex))
    }

    override fun onThemeChanged(isNightMode: Boolean) {
        setBackgroundColor(ThemeColors.pickColor(fixedColor, fixedNightColor, colorMode, pieIndex))
    }
}
