/*
 * Draws a polyline through the caller-set points, plus an optional filled area under it down to
 * the bottom of a rect, and a dot at each point. The Path and PathMeasure objects are reset and
 * reused on every draw.
 */
package chart

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Point
import android.graphics.RectF

class LineChartRenderer {
    private val pathMeasure = PathMeasure()
    private val linePath = Path()
    private val shadowPath = Path()

    var points: ArrayList<Point>? = null
    var fromIndex: Int = 0
    var toIndex: Int = 0

    fun drawPoints(canvas: Canvas, paint: Paint, radius: Int) {
        points?.forEach {
            canvas.drawCircle(it.x + .0f, it.y + .0f, radius + .0f, paint)
        }
    }

    fun drawLineWithShadow(canvas: Canvas, paintLine: Paint, paintShadow: Paint, rect: RectF) {
        if (points == null) return

        shadowPath.reset()
        points!!.forEachIndexed { i, p ->
            if (i == 0) shadowPath.moveTo(p.x + .0f, p.y + .0f) else shadowPath.lineTo(p.x + .0f, p.y + .0f)
        }
        pathMeasure.setPath(shadowPath, false)

        linePath.reset()
        // getSegment copies the full length into linePath and returns false for a zero-length
        // path, so with no points, one point or all points equal nothing is drawn.
        if (pathMeasure.getSegment(0f, pathMeasure.length, linePath, true)) {
            canvas.drawPath(linePath, paintLine)

            // After the line is drawn, the same path is extended to the rect bottom under the last
            // point, then under the first point, and closed, so the shadow fill is painted over
            // the line.
            points?.lastOrNull()?.let {
                linePath.lineTo(it.x + .0f, rect.top + rect.height())
                points!![0].let {
                    linePath.lineTo(it.x + .0f, rect.top + rect.height())
                }
                linePath.close()
                canvas.drawPath(linePath, paintShadow)
            }

        }
    }
}
