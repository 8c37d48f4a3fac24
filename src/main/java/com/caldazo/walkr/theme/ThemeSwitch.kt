/*
 * Tints a SwitchCompat's thumb and track from ThemeColors once at construction and again on every
 * theme change.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import drawable.ThemeAware
import drawable.ThemeColors
import androidx.core.graphics.drawable.DrawableCompat as DrawableTint

class ThemeSwitch(context: Context, attributeSet: AttributeSet?) : SwitchCompat(context, attributeSet), ThemeAware {

    init {
        ThemeColors.addThemeListener(this)
        updateTint()
    }

    override fun onThemeChanged(isNightMode: Boolean) {
        updateTint()
    }

    fun updateTint() {
        val thumbDrawable = thumbDrawable
        // ColorStateList uses the first state set that matches, so the checked entry goes first
        // and the empty array covers every other state. Checked thumbs get themeColor and
        // unchecked ones get textColorPrimary.
        val thumbStates = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())
        val thumbColors = intArrayOf(ThemeColors.themeColor, ThemeColors.textColorPrimary)
        // Without an AppCompat theme the switch has no thumb or track to tint.
        thumbDrawable?.let { DrawableTint.setTintList(it, ColorStateList(thumbStates, thumbColors)) }

        val trackDrawable = trackDrawable
        val trackStates = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())
        // The track uses themeColorAlpha when checked and the theme color for mode 8 otherwise.
        val trackColors = intArrayOf(ThemeColors.themeColorAlpha, ThemeColors.getThemeColor(8, 0))
        trackDrawable?.let { DrawableTint.setTintList(it, ColorStateList(trackStates, trackColors)) }
    }
}
