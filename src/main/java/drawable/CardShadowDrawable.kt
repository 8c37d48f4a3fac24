/*
 * Draws a card's background as a filled rounded rectangle with a shadow layer. The color, shadow
 * and rectangle are all computed once in init from the view's size and theme at that moment. draw
 * only repaints those stored values, so a later resize or theme change does not reach this
 * instance. Requests to change alpha or the color filter are ignored.
 */
package drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import math.MathUtil
import com.caldazo.walkr.theme.ThemeCardLayout

class CardShadowDrawable(@JvmField val view: ThemeCardLayout) : Drawable() {
    @JvmField val shadowRect = RectF()
    @JvmField val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        // Use a software layer for the shadow below Android P
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Android versions before P do not draw paint shadow layers on hardware-accelerated
            // canvases for shapes, so the view is switched to software rendering.
            @Suppress("DEPRECATION")
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        // A night override wins first, then the fixed color; when neither is set, the color comes
        // from colorMode and pieIndex.
        val themeColor = ThemeColors.pickColor(view.fixedColor, view.fixedNightColor, view.colorMode, view.pieIndex)

        shadowPaint.style = Paint.Style.FILL
        shadowPaint.color = themeColor

        if (view.shadowColorful) {
            val alpha = MathUtil.roundFloat(255 * 0.5f).toInt()
            // The theme color's alpha byte is replaced with the rounded half-opacity value. For
            // example, 0xFF33B980 with alpha 128 gives 0x8033B980.
            val shadowColor = (themeColor and 0x00FFFFFF) + (alpha shl 24)
            shadowPaint.setShadowLayer(view.shadowRadius.toFloat(), 0f, 0f, shadowColor)
        } else {
            shadowPaint.setShadowLayer(view.shadowRadius.toFloat(), 0f, 0f, ThemeCardLayout.shadowColorOf(view))
        }

        // The rectangle is inset by shadowRadius on every side so the blur stays inside the view.
        // Width and height are read only once, here.
        shadowRect.set(
            view.shadowRadius.toFloat(),
            view.shadowRadius.toFloat(),
            (view.width - view.shadowRadius).toFloat(),
            (view.height - view.shadowRadius).toFloat(),
        )
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRoundRect(shadowRect, view.cornerRadius.toFloat(), view.cornerRadius.toFloat(),
            shadowPaint)
    }

    /**
     * Alpha and color-filter requests are dropped, and the paint keeps its own values.
     */
    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int {
        return PixelFormat.UNKNOWN
    }
}
