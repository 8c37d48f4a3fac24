package app.curve

import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Point

/**
 * The drawing state of one curve: the points in view coordinates, the view height, the smoothed
 * path through them, and the measure and segment used to draw it.
 */
class CurvePath(
    var points: List<Point> = emptyList(),
    var height: Int = 0,
    val path: Path = Path(),
    val measure: PathMeasure = PathMeasure(),
    val segment: Path = Path()
)
