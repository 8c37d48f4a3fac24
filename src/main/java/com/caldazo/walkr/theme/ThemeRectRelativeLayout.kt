/*
 * Gives a RelativeLayout a rounded background colored by ThemeColors.pickColor from the fixed day
 * and night colors, the color mode and the pie index. It can also add a pressed-state variant in
 * the accent color. Every property setter, theme change and size change replaces the background
 * through createBackground, so the drawable follows the current fields and the current view size.
 */
package com.caldazo.walkr.theme

import com.caldazo.avengers.R
import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.widget.RelativeLayout
import drawable.ThemeAware
import drawable.ThemeColors
import styleable.ThemeAttrs

class ThemeRectRelativeLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs, 0), ThemeAware {

    var colorMode: Int = 0
        set(value) {
            field = value
            background = createBackground()
        }

    var topRadius: Int = 0
        set(value) {
            field = value
            background = createBackground()
        }

    var bottomRadius: Int = 0
        set(value) {
            field = value
            background = createBackground()
        }

    var fixedColor: Int = -1024
        set(value) {
            field = value
            background = createBackground()
        }

    var fixedNightColor: Int = 0
        set(value) {
            field = value
            background = createBackground()
        }

    var pieIndex: Int = 0
        set(value) {
            field = value
            background = createBackground()
        }

    private var hasPressedState: Boolean = false

    init {
        ThemeColors.addThemeListener(this)

        val typedArray =
            context.obtainStyledAttributes(attrs, ThemeAttrs.themeRectRelativeLayout)

        colorMode = typedArray.getInteger(2, 0)

        fixedColor = typedArray.getColor(3, -1024)

        fixedNightColor = typedArray.getColor(4, -1024)

        topRadius = typedArray.getDimensionPixelOffset(5, context.resources.getDimensionPixelOffset(R.dimen.rect_radius))
        bottomRadius = typedArray.getDimensionPixelOffset(0, context.resources.getDimensionPixelOffset(R.dimen.rect_radius))

        // This is read after the setters above, so the backgrounds they built have no pressed
        // state; the final createBackground call picks it up.
        hasPressedState = typedArray.getBoolean(1, false)

        typedArray.recycle()

        background = createBackground()
    }

    /**
     * Lets code create the layout without XML attributes, so every attribute takes its default.
     */
    constructor(context: Context): this(context, null)

    fun createBackground(): Drawable {
        val radius = FloatArray(8)
        radius[0] = topRadius.toFloat()
        radius[1] = topRadius.toFloat()
        radius[2] = topRadius.toFloat()
        radius[3] = topRadius.toFloat()
        radius[4] = bottomRadius.toFloat()
        radius[5] = bottomRadius.toFloat()
        radius[6] = bottomRadius.toFloat()
        radius[7] = bottomRadius.toFloat()
        val rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
        val shapeDrawable = ShapeDrawable(RoundRectShape(radius, rectF, radius))
        var drawable: Drawable = shapeDrawable

        with(shapeDrawable.paint) {
            color = ThemeColors.pickColor(fixedColor, fixedNightColor, colorMode, pieIndex)
        }

        // a pressed state is only added when no fixed color (-1024) is set
        if (hasPressedState && fixedColor == -1024) {
            val pressedDrawable = ShapeDrawable(RoundRectShape(radius, rectF, radius))
            pressedDrawable.paint.color = ThemeColors.getAccentColor(colorMode, pieIndex)
            // StateListDrawable uses the first state set that matches. The pressed entry therefore
            // goes first, and the empty set, which matches any state, acts as the fallback.
            with(StateListDrawable()) {
                addState(intArrayOf(android.R.attr.state_pressed), pressedDrawable)
                addState(IntArray(0), drawable)
                drawable = this
            }

        }
        return drawable
    }

    override fun onThemeChanged(isNightMode: Boolean) {
        background = createBackground()
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The background is rebuilt here because the drawable's rect takes width and height at
        // creation time, and both are 0 during init.
        background = createBackground()
    }

    /**
     * Each setter rebuilds the background, so this builds it twice.
     */
    fun setRadius(radius: Int) {
        topRadius = radius
        bottomRadius = radius
    }
}
