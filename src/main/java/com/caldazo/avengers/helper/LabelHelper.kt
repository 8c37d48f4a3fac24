package com.caldazo.avengers.helper

/**
 * Axis labels of the old history charts (view/MathHistView): bar i of a series that starts at
 * sample startOffset is labelled startOffset + i; grid values are plain integers.
 */
object LabelHelper {

    @JvmStatic
    fun getXLabel(startOffset: Long, index: Int): Long = startOffset + index

    @JvmStatic
    fun formatValue(value: Int): String = value.toString()
}
