/*
 * Tints a SeekBar's progress drawable with the fixed color when one is set, and otherwise with the
 * theme color for colorMode. It re-tints on theme changes and whenever either property is set.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar
import drawable.ThemeAware
import drawable.ThemeColors
import styleable.ThemeAttrs

class ThemeSeekBar(context: Context, attrs: AttributeSet?) : AppCompatSeekBar(context, attrs, 2130903941), ThemeAware {

    var colorMode: Int = 0
        set(value) {
            field = value
            updateTint()
        }

    var fixedColor: Int = 0
        set(value) {
            field = value
            updateTint()
        }

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, ThemeAttrs.themeSeekBar, 0, 0)
        colorMode = typedArray.getInteger(0, 2)
        fixedColor = typedArray.getColor(1, -1024)
        typedArray.recycle()

        ThemeColors.addThemeListener(this)
        updateTint()
    }

    fun updateTint() {
        var color = ThemeColors.getThemeColor(colorMode, 0)
        // -1024 marks a fixed color that is not set
        if (fixedColor != -1024) {
            color = fixedColor
        }
        // MULTIPLY scales each channel of the drawable by the color, so white areas take the color
        // and dark areas stay dark.
        progressDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
    }

    override fun onThemeChanged(isNightMode: Boolean) {
        updateTint()
    }
}
