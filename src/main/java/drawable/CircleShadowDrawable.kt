/*
 * Draws an oval that is inset on each axis by the shadow blur plus the size of the shadow offset,
 * which leaves room for the shadow. The padding is fixed at construction, while the bounds follow
 * the view's size on every draw.
 */
package drawable

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import com.caldazo.walkr.theme.ThemeFloatCircle
import kotlin.math.abs

class CircleShadowDrawable(@JvmField val view: ThemeFloatCircle, circle: OvalShape) : ShapeDrawable(circle) {

    @JvmField val paddingX = view.shadowBlur + abs(view.shadowOffsetX)
    @JvmField val paddingY = view.shadowBlur + abs(view.shadowOffsetY)

    override fun draw(canvas: Canvas) {
        // For example, blur 8, offsetX -4 and viewWidth 100 give a left edge of 12 and a right
        // edge of 88.
        bounds = Rect(paddingX, paddingY, view.viewWidth - paddingX, view.viewHeight - paddingY)
        super.draw(canvas)
    }
}
