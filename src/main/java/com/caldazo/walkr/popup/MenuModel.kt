package com.caldazo.walkr.popup

import com.caldazo.walkr.view.RoundImageView

/**
 * 菜单项数据
 */
data class MenuModel(
    val index: Int,
    val model: Any,
    val iconRound: Int? = null,
    val iconRoundProvider: ((RoundImageView) -> Unit)? = null,
    val iconColor: Int? = null,
    val iconGrey: Int? = null,
    val name: String,
    val description: String? = null,
    val value: String? = null
)
