/*
 * Draws a rounded-rect path that is built once from the given rect and radii. It draws with its
 * own fill-and-shadow paint in a single color, so the path does not change when the drawable's
 * bounds change.
 */
package drawable

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.shapes.Shape

class RoundRectPathShape(radii: FloatArray, rect: RectF, shadowRadius: Int, color: Int) : Shape() {

    @JvmField val path = Path()
    @JvmField val shadowPaint = Paint().apply {
        this.color = color
        setShadowLayer(shadowRadius.toFloat(), 0f, 0f, color)
    }

    init {
        // Path.addRoundRect needs at least 8 radius values, which are x and y pairs for each
        // corner, and throws with fewer.
        path.addRoundRect(rect, radii, Path.Direction.CCW)
    }

    override fun draw(canvas: Canvas, paint: Paint) {
        // The paint passed in by ShapeDrawable is ignored, so changing that paint has no effect
        // here.
        canvas.drawPath(path, shadowPaint)
    }
}
