package app.curve

import android.graphics.Paint

/**
 * One curve of MulCurveView: its paint, the latest values (oldest first), the path it is drawn
 * with, and the largest and smallest of those values.
 */
class CurveData(
    val paint: Paint,
    val values: ArrayList<Float>,
    val path: CurvePath,
    var max: Float = 0f,
    var min: Float = 0f
)
