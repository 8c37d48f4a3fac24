/*
 * Serializable, so it can be passed whole as the upgrade_model intent extra.
 */
package com.caldazo.walkr.common

import java.io.Serializable

data class UpgradeModel(
    val screenshots: List<Int>,
    val iconId: Int,
    val title: String,
    val content: String,
    val detail: String,
    val packageName: String
) : Serializable
