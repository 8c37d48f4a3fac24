package com.caldazo.walkr.common

/** An ad row's set-up: its kind, unit, layout, whether large, and its margins (start, top, end, bottom). */
data class AdConfig(
    val kind: Int,
    val unitId: String,
    val layoutId: Int,
    val large: Boolean,
    val marginStart: Int,
    val marginTop: Int,
    val marginEnd: Int,
    val marginBottom: Int
)
