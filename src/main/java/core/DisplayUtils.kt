package core

import android.content.res.Resources
import android.util.TypedValue
import kotlin.math.roundToInt

/** Dimensions in pixels of the system display. */
object DisplayUtils {
    /** [value] in [unit] (TypedValue.COMPLEX_UNIT_DIP = 1) as whole pixels, e.g. 16 dp at density 2.0 gives 32. */
    @JvmStatic
    fun applyDimension(unit: Int, value: Float): Int =
        TypedValue.applyDimension(unit, value, Resources.getSystem().displayMetrics).roundToInt()
}
