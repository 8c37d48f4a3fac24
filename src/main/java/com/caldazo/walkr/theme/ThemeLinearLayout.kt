/*
 * A LinearLayout whose background is a single color. ThemeColors.pickColor chooses it from the
 * start color, end color and gradient mode in the XML attributes, at construction and again on
 * every theme change.
 */
package com.caldazo.walkr.theme

import styleable.ThemeAttrs

import drawable.ThemeAware
import drawable.ThemeColors

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class ThemeLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0), ThemeAware {

    private val gradientMode: Int
    private val colorStart: Int
    private val colorEnd: Int

    override fun onThemeChanged(force: Boolean) {
        setBackgroundColor(ThemeColors.pickColor(colorStart, colorEnd, gradientMode, 0))
    }

    init {
        val a = context.obtainStyledAttributes(attrs, ThemeAttrs.linearLayout, 0, 0)
        gradientMode = a.getInteger(0, 0)
        // When a color attribute is absent, -1024 is passed on to pickColor.
        colorStart = a.getColor(1, -1024)
        colorEnd = a.getColor(2, -1024)
        a.recycle()

        ThemeColors.addThemeListener(this)
        setBackgroundColor(ThemeColors.pickColor(colorStart, colorEnd, gradientMode, 0))
    }

}
