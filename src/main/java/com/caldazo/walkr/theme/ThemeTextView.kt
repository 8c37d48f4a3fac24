/*
 * Colors its text from ThemeColors using colorMode and pieIndex unless a fixed color is set. The
 * constructor registers it as a theme listener and reads color, font and spacing attributes;
 * onThemeChanged recolors only while no fixed color is set.
 */
package com.caldazo.walkr.theme

import styleable.ThemeAttrs
import drawable.ThemeAware
import drawable.ThemeColors

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

open class ThemeTextView(context: Context, attributeSet: AttributeSet?) : AppCompatTextView(context, attributeSet, 0), ThemeAware {

    /**
     * Setting colorMode or pieIndex recolors at once from ThemeColors, even when fixedColor is
     * set.
     */
    var colorMode = 5
        set(value) {
            field = value
            setTextColor(ThemeColors.getThemeColor(colorMode, pieIndex))
        }

    // -1024 means that no fixed color is set
    var fixedColor = 0
        set(value) {
            field = value
            setTextColor(value)
        }
    var pieIndex = 0
        set(value) {
            field = value
            setTextColor(ThemeColors.getThemeColor(colorMode, pieIndex))
        }

    init {
        ThemeColors.addThemeListener(this)

        val attrs = context.obtainStyledAttributes(attributeSet, ThemeAttrs.ThemeTextView)
        colorMode = attrs.getInteger(0, 5)
        val marvelFont = attrs.getBoolean(5, true)
        val bold = attrs.getBoolean(3, false)
        val lineSpacing = attrs.getDimensionPixelOffset(4, 0)
        // The fixedColor setter already applied this raw value, so the branch below swaps in the
        // theme color when the attribute was absent.
        fixedColor = attrs.getColor(2, -1024)
        if (fixedColor == -1024) {
            setTextColor(ThemeColors.getThemeColor(colorMode, pieIndex))
        } else {
            setTextColor(fixedColor)
        }
        includeFontPadding = false
        // The font path defaults to the marvel asset; a nonzero lineSpacing adds that many pixels,
        // otherwise lines use a 1.3 multiplier.
        if (bold || (ThemeColors.nightCache && marvelFont)) {
            val fontPath = attrs.getString(1) ?: "fonts/marvel.ttf"
            typeface = ThemeColors.getTypeface(fontPath)
            if (lineSpacing != 0) {
                setLineSpacing(lineSpacing.toFloat(), 1f)
            } else {
                setLineSpacing(0f, 1.3f)
            }
        } else {
            setTypeface(null, Typeface.BOLD)
            setLineSpacing(0f, 1f)
        }
        attrs.recycle()
    }

    override fun onThemeChanged(night: Boolean) {
        if (fixedColor == -1024) {
            setTextColor(ThemeColors.getThemeColor(colorMode, pieIndex))
        }
    }

}
