/*
 * Holds one pie slice's name, value, slice index and percentage.
 */
package chart

import java.math.BigDecimal

data class MathPieItem(
    val name: String,
    val value: BigDecimal,
    val pieIndex: Int,
    val percent: BigDecimal
)
