package util

import kotlin.math.roundToInt

/** Number helpers. */
object NumberUtils {
    /** Rounds half up to an Int, e.g. 83.9 gives 84. */
    @JvmStatic
    fun round(value: Float): Int = value.roundToInt()
}
