package core

import app.adapter.AdHelper

/** Dimensions in pixels of the system display. */
object DisplayUtils {
    /** [value] in [unit] (TypedValue.COMPLEX_UNIT_DIP = 1) as whole pixels, e.g. 16 dp at density 2.0 gives 32. */
    @JvmStatic
    fun applyDimension(unit: Int, value: Float): Int = AdHelper.dipToPx(unit, value)
}
