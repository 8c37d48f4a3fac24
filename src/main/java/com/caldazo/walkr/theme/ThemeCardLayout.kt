/*
 * A RelativeLayout whose background is a CardShadowDrawable built from this view's properties,
 * with padding on every side equal to extraPadding plus shadowRadius. Each styled property's
 * setter rebuilds the background, as do theme changes reported to it as a registered ThemeAware
 * and size changes. XML attributes are read during construction through the open readAttributes.
 * The companion exposes the resolved shadow colour, which is otherwise private.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.caldazo.walkr.R
import drawable.CardShadowDrawable
import drawable.ThemeAware
import drawable.ThemeColors
import styleable.ThemeAttrs

open class ThemeCardLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle), ThemeAware
{
    // Every setter below calls updateBackground, so each assignment in readAttributes rebuilds the
    // drawable once.
    open var colorMode = 0
        set(mode) {
            field = mode
            updateBackground()
        }
    var cornerRadius = 0
        set(r) {
            field = r
            updateBackground()
        }
    var shadowRadius = 0
        set(r) {
            field = r
            updateBackground()
        }
    var shadowOpacity = 0
        set(opacity) {
            field = opacity
            updateBackground()
        }
    var fixedColor = -1024
        set(c) {
            field = c
            updateBackground()
        }
    // The field starts at 0, but readAttributes sets it to -1024 when the attribute is absent, so
    // 0 only survives if readAttributes is overridden.
    var fixedNightColor = 0
        set(nc) {
            field = nc
            updateBackground()
        }
    var pieIndex = 0
        set(index) {
            field = index
            updateBackground()
        }
    var shadowColorful = false
        set(colorful) {
            field = colorful
            updateBackground()
        }
    // This field has no setter, so changing it does not update the padding until the next
    // updateBackground.
    private var extraPadding = 0

    init
    {
        ThemeColors.addThemeListener(this)
        readAttributes(context, attrs)
    }

    // -1 means the theme's shadow color
    private val shadowColor: Int
        get()
        {
            // shadowOpacity comes from getColor with a default of -1. An explicit opaque white
            // attribute also reads as -1 and so also selects the theme's shadow colour.
            var sc = shadowOpacity
            if (sc == -1)
            {
                sc = ThemeColors.shadowColor
            }
            return sc
        }

    open fun readAttributes(context: Context, attrs: AttributeSet?)
    {
        // Attributes are read by their index in ThemeAttrs.CardLayout.
        val a = context.obtainStyledAttributes(attrs, ThemeAttrs.CardLayout, 0, 0)
        colorMode = a.getInteger(1, 0)
        cornerRadius = a.getDimensionPixelOffset(2, context.resources.getDimensionPixelOffset(R.dimen.corner_radius))
        shadowRadius = a.getDimensionPixelOffset(7, context.resources.getDimensionPixelOffset(R.dimen.shadow_radius))
        extraPadding = a.getDimensionPixelOffset(0, 0)
        shadowOpacity = a.getColor(6, -1)
        shadowColorful = a.getBoolean(5, false)
        fixedColor = a.getColor(3, -1024)
        fixedNightColor = a.getColor(4, -1024)
        a.recycle()
        // This final rebuild guarantees the padding includes extraPadding, whatever order the
        // setters ran in.
        updateBackground()
    }

    fun updateBackground()
    {
        // A fresh drawable is made on every call. For example, extraPadding 4 and shadowRadius 8
        // give 12 px of padding on each side, keeping children inside the shadow.
        background = CardShadowDrawable(this)
        val padding = extraPadding + shadowRadius
        setPadding(padding, padding, padding, padding)
    }

    override fun onThemeChanged(isNight: Boolean)
    {
        updateBackground()
    }

    // The method is final and rebuilds the background so the drawable matches the new size.
    final override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int)
    {
        super.onSizeChanged(w, h, oldw, oldh)
        updateBackground()
    }

    companion object {
        @JvmStatic
        fun shadowColorOf(view: ThemeCardLayout) = view.shadowColor
    }
}
