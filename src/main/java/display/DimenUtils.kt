package display

import app.adapter.AdHelper

object DimenUtils {
    /** A dimension in the given unit (e.g. TypedValue.COMPLEX_UNIT_DIP) to whole pixels. */
    @JvmStatic
    fun applyDimension(unit: Int, value: Int): Int = AdHelper.dipToPx(unit, value)
}
