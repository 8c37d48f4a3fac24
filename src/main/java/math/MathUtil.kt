package math

import kotlin.math.roundToLong

/** Number helpers of the theme and floating code. */
object MathUtil {
    /** Rounds half up, e.g. 0.7f * 255 = 178.5 gives 179 (0xb3). */
    @JvmStatic
    fun round(value: Float): Long = value.roundToLong()

    @JvmStatic
    fun roundFloat(value: Float): Long = value.roundToLong()

    /** An alpha byte from a scaled value: rounded like round. */
    @JvmStatic
    fun scaleValue(value: Float): Long = value.roundToLong()

    @JvmStatic
    fun clamp(value: Int, min: Int, max: Int): Int = if (value < min) min else if (value > max) max else value
}
