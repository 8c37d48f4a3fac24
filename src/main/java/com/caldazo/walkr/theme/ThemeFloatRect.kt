/*
 * A ThemeCardLayout variant whose shadow opacity depends on night mode and color mode. The opacity
 * is set once after the attributes are read, and again on every theme change together with the
 * background.
 */
package com.caldazo.walkr.theme

import drawable.ThemeColors

import android.content.Context
import android.util.AttributeSet

open class ThemeFloatRect(context: Context, attrs: AttributeSet?) : ThemeCardLayout(context, attrs, 0) {

    override fun readAttributes(context: Context, attrs: AttributeSet?) {
        super.readAttributes(context, attrs)
        updateShadow()
    }

    final override fun onThemeChanged(force: Boolean) {
        updateBackground()
        updateShadow()
    }

    fun updateShadow() {
        // Color modes 0 and 1 without a fixed color get a fainter shadow than other modes, by day
        // and by night.
        if (((colorMode == 0) || (colorMode == 1)) && (fixedColor == -1024)) {
            shadowOpacity = if (ThemeColors.nightMode) {
                0x66000000
            } else {
                0x26000000
            }
        } else {
            shadowOpacity = if (ThemeColors.nightMode) {
                0x80000000.toInt()
            } else {
                0x4C000000
            }
        }
    }

}
