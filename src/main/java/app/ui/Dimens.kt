package app.ui

import android.util.TypedValue
import app.adapter.AdHelper

/**
 * Sizes computed in code.
 */
object Dimens {
    /** The gap kept between a bottom sheet and the system bars below it: 16dp. */
    val sheetBottomMargin: Int
        get() = AdHelper.dipToPx(TypedValue.COMPLEX_UNIT_DIP, 16f)

    /** The base margin of cards and floating windows: 4dp (padding and BASE_MARGIN are other names). */
    val baseMargin: Int
        get() = AdHelper.dipToPx(TypedValue.COMPLEX_UNIT_DIP, 4f)
    val padding: Int
        get() = baseMargin
    val BASE_MARGIN: Int
        get() = baseMargin
}
