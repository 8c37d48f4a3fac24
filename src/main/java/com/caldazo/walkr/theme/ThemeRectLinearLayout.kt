/*
 * Gives a LinearLayout a rounded background in which the top two corners share one radius and the
 * bottom two another. The fill is a theme color unless fixedColor is set. createBackground
 * rebuilds the drawable from the current fields and runs on each setter, on each theme change and
 * at the end of init.
 */
package com.caldazo.walkr.theme

import com.caldazo.avengers.R
import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.widget.LinearLayout
import drawable.ThemeAware
import drawable.ThemeColors
import styleable.ThemeAttrs

open class ThemeRectLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0), ThemeAware {

    private val topRadius: Int
    private val bottomRadius: Int

    var colorMode: Int = 0
        set(value) {
            field = value
            background = createBackground()
        }

    /**
     * Starts as unset and is not read from attributes, so only callers can give this layout a
     * fixed color.
     */
    var fixedColor: Int = -1024
        set(value) {
            field = value
            background = createBackground()
        }

    init {
        ThemeColors.addThemeListener(this)

        val typedArray =
            context.obtainStyledAttributes(attrs, ThemeAttrs.themeRectLinearLayout)

        colorMode = typedArray.getInteger(1, 0)

        topRadius = typedArray.getDimensionPixelOffset(2, context.resources.getDimensionPixelOffset(R.dimen.rect_radius))
        bottomRadius = typedArray.getDimensionPixelOffset(0, context.resources.getDimensionPixelOffset(R.dimen.rect_radius))

        typedArray.recycle()

        // This runs again after both radii are set, since the colorMode setter built a background
        // while they were still 0.
        background = createBackground()
    }

    fun createBackground(): ShapeDrawable {
        val radius = FloatArray(8)
        // Entries 0–3 are the x and y radii of the top-left and top-right corners, and entries 4–7
        // those of the bottom-right and bottom-left corners.
        radius[0] = topRadius.toFloat()
        radius[1] = topRadius.toFloat()
        radius[2] = topRadius.toFloat()
        radius[3] = topRadius.toFloat()
        radius[4] = bottomRadius.toFloat()
        radius[5] = bottomRadius.toFloat()
        radius[6] = bottomRadius.toFloat()
        radius[7] = bottomRadius.toFloat()
        val rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
        val rectDrawable = ShapeDrawable(RoundRectShape(radius, rectF, radius))
        // -1024 marks a fixed color that is not set
        if (fixedColor == -1024) {
            rectDrawable.paint.color = ThemeColors.getThemeColor(colorMode, 0)
        } else {
            rectDrawable.paint.color = fixedColor
        }
        return rectDrawable
    }

    override fun onThemeChanged(isNightMode: Boolean) {
        background = createBackground()
    }
}
