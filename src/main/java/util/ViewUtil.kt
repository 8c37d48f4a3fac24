package util

import android.util.TypedValue
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import app.adapter.AdHelper

/** View helpers of the floating windows. */
object ViewUtil {
    /** Sets the corner radius of [view] to [value] in [unit] (TypedValue.COMPLEX_UNIT_DIP = 1). */
    @JvmStatic
    fun setRadiusDp(unit: Int, value: Int, view: ThemeRectRelativeLayout) {
        view.setRadius(AdHelper.dipToPx(unit, value.toFloat()))
    }
}
