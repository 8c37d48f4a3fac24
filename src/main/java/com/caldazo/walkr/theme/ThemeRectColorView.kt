/*
 * Backs the view with a rounded-rectangle ShapeDrawable filled either with a fixed color or with a
 * theme color from ThemeColors. Every setter, every theme change and the end of init replace the
 * background through createBackground, which reads the current corner radii and color fields. The
 * corner radii cannot change after init.
 */
package com.caldazo.walkr.theme

import com.caldazo.avengers.R
import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.View
import drawable.ThemeAware
import drawable.ThemeColors
import styleable.ThemeAttrs

class ThemeRectColorView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0),
    ThemeAware {

    private var topLeftRadius: Int = 0
    private var topRightRadius: Int = 0
    private var bottomLeftRadius: Int = 0
    private var bottomRightRadius: Int = 0

    var colorMode: Int = 0
        set(value) {
            field = value
            background = createBackground()
        }

    var fixedColor: Int = 0
        set(value) {
            field = value
            background = createBackground()
        }

    init {
        ThemeColors.addThemeListener(this)
        val typedArray =
            context.obtainStyledAttributes(attrs, ThemeAttrs.themeRectColorView)
        colorMode = typedArray.getInteger(0, 2)
        val leftRadius =
            typedArray.getDimensionPixelOffset(6, context.resources.getDimensionPixelOffset(R.dimen.rect_radius))
        topLeftRadius = leftRadius
        val rightRadius =
            typedArray.getDimensionPixelOffset(3, context.resources.getDimensionPixelOffset(R.dimen.rect_radius))
        topRightRadius = rightRadius
        bottomLeftRadius = leftRadius
        bottomRightRadius = rightRadius
        // Each corner takes its own attribute first, then the radius of its side, then the
        // rect_radius dimension. For example, with only attribute 6 set to 12px, both left corners
        // become 12px and the right ones use the dimension.
        topLeftRadius = typedArray.getDimensionPixelOffset(5, leftRadius)
        topRightRadius = typedArray.getDimensionPixelOffset(2, rightRadius)
        bottomLeftRadius = typedArray.getDimensionPixelOffset(7, leftRadius)
        bottomRightRadius = typedArray.getDimensionPixelOffset(4, rightRadius)
        fixedColor = typedArray.getColor(1, -1024)
        typedArray.recycle()
        // This runs again because the setters above built backgrounds before every attribute was
        // read.
        background = createBackground()
    }

    fun createBackground(): ShapeDrawable {
        val radius = FloatArray(8)
        // Each corner takes two entries, its x and y radius, and they are set equal so the corners
        // are circular.
        radius[0] = topLeftRadius.toFloat()
        radius[1] = topLeftRadius.toFloat()

        // RoundRectShape's order: top-left, top-right, bottom-right, bottom-left.
        radius[2] = topRightRadius.toFloat()
        radius[3] = topRightRadius.toFloat()

        radius[4] = bottomRightRadius.toFloat()
        radius[5] = bottomRightRadius.toFloat()

        radius[6] = bottomLeftRadius.toFloat()
        radius[7] = bottomLeftRadius.toFloat()

        // The size is read at call time, and this class rebuilds the drawable only from its
        // setters, init and theme changes.
        val rectF = RectF(0F, 0F, width.toFloat(), height.toFloat())
        val rectDrawable = ShapeDrawable(RoundRectShape(radius, rectF, radius))
        // -1024 marks a fixed color that is not set
        if (fixedColor != -1024) {
            rectDrawable.paint.color = fixedColor
        } else {
            rectDrawable.paint.color = ThemeColors.getThemeColor(colorMode, 0)
        }
        return rectDrawable
    }

    override fun onThemeChanged(isNightMode: Boolean) {
        background = createBackground()
    }
}
