/*
 * A round image button whose fill follows the theme and whose measured size leaves room for a
 * shadow around the circle. Attributes fix the radius, color mode, optional fixed color, and
 * shadow blur and offsets at construction. updateBackground then layers a FloatCircleDrawable
 * under a state list of circles for the disabled, pressed and default states. Theme changes,
 * setColor and each new image rebuild that background, and onMeasure sizes the view from the
 * radius and shadow.
 */
package com.caldazo.walkr.theme

import styleable.ThemeAttrs
import drawable.CircleShadowDrawable
import drawable.FloatCircleDrawable
import drawable.ThemeAware
import drawable.ThemeColors

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatImageButton

import kotlin.math.abs
import kotlin.math.roundToInt

class ThemeFloatCircle(context: Context, attrs: AttributeSet?) : AppCompatImageButton(context, attrs, 0), ThemeAware {

    val radius: Int
    val colorMode: Int
    val shadowBlur: Int
    val customShadowColor: Int
    val shadowOffsetX: Int
    val shadowOffsetY: Int

    private var imageDrawable: Drawable? = null
    /**
     * -1024 marks that no fixed color is set; any other value replaces the theme colors in every
     * state.
     */
    var fixedColor = -1024

    /**
     * This is the diameter plus the shadow margin on both sides. With radius 90, blur 12 and
     * offsetX -6, the width is (90 + 18) * 2 = 216.
     */
    val viewWidth: Int
        get() = (radius + shadowX) * 2

    val viewHeight: Int
        get() = (radius + shadowY) * 2

    init {
        ThemeColors.addThemeListener(this)

        val a = context.obtainStyledAttributes(attrs, ThemeAttrs.floatCircle, 0, 0)
        // Radius defaults to 30dp, converted with the system display metrics and rounded to whole
        // pixels.
        radius = a.getDimensionPixelSize(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, Resources.getSystem().displayMetrics).roundToInt())
        colorMode = a.getInteger(2, 2)
        fixedColor = a.getColor(5, -1024)
        customShadowColor = a.getColor(6, -1)
        shadowBlur = a.getDimensionPixelSize(7, context.resources.getDimensionPixelOffset(R.dimen.space3))
        shadowOffsetX = a.getDimensionPixelSize(8, 0)
        shadowOffsetY = a.getDimensionPixelSize(9, 0)
        a.recycle()
        // This runs last, once every field is assigned, because the drawables built there receive
        // this view.
        updateBackground()
    }

    // -1 means the shadow colour follows the night mode
    private val shadowColor: Int
        get() {
            if (customShadowColor == -1) {
                // Night mode uses a more opaque black than day mode.
                return if (ThemeColors.nightMode) {
                    0x99000000.toInt()
                } else {
                    0x4C000000
                }
            }
            return customShadowColor
        }

    /**
     * The horizontal margin is the blur plus the offset's size, so a negative offset widens the
     * view as much as a positive one.
     */
    private val shadowX: Int
        get() = shadowBlur + abs(shadowOffsetX)

    private val shadowY: Int
        get() = shadowBlur + abs(shadowOffsetY)

    override fun onThemeChanged(force: Boolean) {
        updateBackground()
    }

    fun createCircleDrawable(color: Int): CircleShadowDrawable {
        val drawable = CircleShadowDrawable(this, OvalShape())
        drawable.paint.color = color
        return drawable
    }

    fun updateBackground() {
        val shapeDrawable = FloatCircleDrawable(this)
        val stateDrawable = StateListDrawable()
        var normalColor = ThemeColors.getThemeColor(colorMode, 0)
        var pressedColor = ThemeColors.getAccentColor(colorMode, 0)
        // A fixed color is used for both the normal and the pressed state, so pressing shows no
        // color change.
        if (fixedColor != -1024) {
            normalColor = fixedColor
            pressedColor = normalColor
        }
        // StateListDrawable uses the first matching entry. The disabled entry must therefore come
        // before pressed, and the empty default set must come last, because it matches every
        // state.
        stateDrawable.addState(intArrayOf(-android.R.attr.state_enabled), createCircleDrawable(normalColor))
        stateDrawable.addState(intArrayOf(android.R.attr.state_pressed), createCircleDrawable(pressedColor))
        stateDrawable.addState(intArrayOf(), createCircleDrawable(normalColor))
        // The FloatCircleDrawable is the bottom layer, with the state circles drawn over it.
        background = LayerDrawable(arrayOf(shapeDrawable, stateDrawable as Drawable))
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Parent constraints are ignored; the size always comes from the radius and shadow
        // margins.
        setMeasuredDimension(viewWidth, viewHeight)
    }

    fun setColor(color: Int) {
        fixedColor = color
        updateBackground()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        // Passing the same drawable instance again skips the rebuild; a different one sets the
        // image and rebuilds the background.
        if (imageDrawable == drawable) { return }
        imageDrawable = drawable
        super.setImageDrawable(drawable)
        updateBackground()
    }

    companion object {
        @JvmStatic
        fun getShadowColor(view: ThemeFloatCircle) = view.shadowColor

        @JvmStatic
        fun shadowColorOf(view: ThemeFloatCircle) = view.shadowColor
    }

    override fun setImageResource(resourceId: Int) {
        // This loads the resource and then follows the same steps as setImageDrawable, but calls
        // super directly so the check and rebuild are not run twice.
        val drawable = resources.getDrawable(resourceId)
        if (imageDrawable == drawable) { return }
        imageDrawable = drawable
        super.setImageDrawable(drawable)
        updateBackground()
    }

}
