/*
 * Fills a rounded-rect shape over the whole view, using the view's fixed color or the theme color,
 * with a zero-radius shadow layer set on the paint.
 */
package drawable

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Build
import android.view.View
import com.caldazo.walkr.theme.ThemeCornerLayout

class CornerShadowDrawable(@JvmField val view: ThemeCornerLayout, shapeDrawable: RoundRectShape) : ShapeDrawable(shapeDrawable) {

    init {
        // Use a software layer for the shadow below Android P
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            @Suppress("DEPRECATION")
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        // colorMode and pieIndex are fixed at 0, so when no fixed color applies, getThemeColor
        // falls through to backgroundColor.
        paint.color = ThemeColors.pickColor(view.fixedColor, view.fixedNightColor, 0, 0)
        paint.setShadowLayer(0f, 0f, 0f, ThemeCornerLayout.shadowColorOf(view))
        paint.isAntiAlias = true
    }

    override fun draw(canvas: Canvas) {
        // The bounds are reset to the view's current size on each draw, so the shape follows the
        // view when it is resized.
        bounds = Rect(0, 0, view.width, view.height)
        super.draw(canvas)
    }
}
