/*
 * Draws a filled circle at the center of the view's measured size, using the view's radius. The
 * color and shadow (blur and offsets) are set on the paint once in init, so a later theme change
 * does not recolor this instance. Requests to change alpha or the color filter are ignored.
 */
package drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import com.caldazo.walkr.theme.ThemeFloatCircle

class FloatCircleDrawable(@JvmField val view: ThemeFloatCircle) : Drawable() {
    @JvmField val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        // Use a software layer for the shadow below Android P
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            @Suppress("DEPRECATION")
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        circlePaint.style = Paint.Style.FILL
        // -1024 marks an unset fixed color
        if (view.fixedColor != -1024) {
            circlePaint.color = view.fixedColor
        } else {
            // Without a fixed color, colorMode selects the theme color with pieIndex 0, and no
            // night-specific color is checked.
            circlePaint.color = ThemeColors.getThemeColor(view.colorMode, 0)
        }
        circlePaint.setShadowLayer(view.shadowBlur.toFloat(), view.shadowOffsetX.toFloat(),
            view.shadowOffsetY.toFloat(), ThemeFloatCircle.shadowColorOf(view))
    }

    override fun draw(canvas: Canvas) {
        // The center uses integer division, so a measured width of 101 puts the center at 50.
        canvas.drawCircle((view.measuredWidth / 2).toFloat(), (view.measuredHeight / 2).toFloat(),
            view.radius.toFloat(), circlePaint)
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int {
        return PixelFormat.UNKNOWN
    }
}
