/*
 * A themed view that, on its first draw, creates a bounds rectangle centered in the view and keeps
 * it for later draws. A theme change triggers a redraw.
 */
package com.caldazo.walkr.theme

import drawable.ThemeAware
import drawable.ThemeColors

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class ThemePieView(context: Context, attrs: AttributeSet?) : View(context, attrs), ThemeAware {

    private var bounds: RectF? = null

    override fun onThemeChanged(force: Boolean) {
        ThemeColors.getThemeColor(0, 0)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The bounds are built only once, so they keep the center from the first draw even if the
        // view is resized later.
        if (bounds == null) {
            bounds = RectF()
            val centerX: Int = width / 2
            val centerY: Int = height / 2
            val radius = 0f
            bounds?.set(
                    centerX.toFloat() - radius,
                    centerY.toFloat() - radius,
                    centerX.toFloat() + radius,
                    centerY.toFloat() + radius)
        }
    }

}
