package util

import kotlin.math.roundToInt

object CollectionUtils {

    /** A dimension in pixels, rounded to the nearest whole pixel. */
    @JvmStatic
    fun roundPx(px: Float): Int = px.roundToInt()

    @JvmStatic
    fun roundToInt(value: Float): Int = value.roundToInt()

    @JvmStatic
    fun round(value: Float): Int = roundToInt(value)

    /** A copy of a request's string list; null gives an empty list. */
    @JvmStatic
    fun fromRequestField(list: List<String>?): List<String> = list?.toList() ?: emptyList()

    /** [color] with its alpha multiplied by [factor], e.g. 0xb3000000 and 0.5 give alpha 0x5a. */
    @JvmStatic
    fun multiplyAlpha(color: Int, factor: Float): Int =
        ((((color ushr 24) * factor).roundToInt().coerceIn(0, 255)) shl 24) or (color and 0xffffff)
}
