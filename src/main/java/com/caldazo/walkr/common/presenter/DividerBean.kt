package com.caldazo.walkr.common.presenter

/**
 * A divider row (CardPresenter 8): a line [height] px high in [colorMode], and, when [showLine],
 * the inner hint line inset by the two margins.
 */
data class DividerBean(
    val height: Int,
    val colorMode: Int = 0,
    val showLine: Boolean = false,
    val lineMarginLeft: Int = 0,
    val lineMarginRight: Int = 0
)
