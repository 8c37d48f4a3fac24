package display

import android.content.res.Resources
import android.util.TypedValue
import kotlin.math.roundToInt

object DimenUtils {
    /** A dimension in the given unit (e.g. TypedValue.COMPLEX_UNIT_DIP) to whole pixels. */
    @JvmStatic
    fun applyDimension(unit: Int, value: Int): Int =
        TypedValue.applyDimension(unit, value.toFloat(), Resources.getSystem().displayMetrics).roundToInt()
}
