package styleable

import com.caldazo.avengers.R

/**
 * The attributes of MovingDotView, in the index order it reads them (ids ascending, pinned in
 * res/values/public.xml): 0 centered, 1 minDistance, 2 dotCount, 3 maxDotSize, 4 minDotSize,
 * 5 verticalOffset.
 */
object ClockStyleable {
    @JvmField
    val styleable = intArrayOf(
        R.attr.movingDot_centered,
        R.attr.movingDot_minDistance,
        R.attr.movingDot_dotCount,
        R.attr.movingDot_maxDotSize,
        R.attr.movingDot_minDotSize,
        R.attr.movingDot_verticalOffset
    )
}
