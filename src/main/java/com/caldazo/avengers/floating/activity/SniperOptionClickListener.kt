/*
 * Handles taps in the crosshair screen's two pickers, chosen by kind. Kind 0 treats the tapped
 * view as a color swatch: it unchecks every swatch, checks this one, saves its color and tints the
 * crosshair image. Any other kind treats it as a style tile: it resets all tiles, highlights this
 * one, saves its icon's index in activity.iconIds and shows that icon in the crosshair. Both then
 * scroll the picker so the chosen item sits near the left edge.
 */
package com.caldazo.avengers.floating.activity

import app.floating.setColorMode
import app.floating.setFixedColor
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import com.caldazo.avengers.R
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.view.RoundCheckView
import kotlin.math.max
import app.prefs.PrefsHolder
import app.sniper.SniperWindow
import util.NumberUtils

class SniperOptionClickListener(
    private val activity: FloatingCrosshairActivity,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val colorView = view as RoundCheckView
                activity.colorViews.forEach { it.setCheck(false) }
                colorView.setCheck(true)
                val editor = PrefsHolder.sp.edit()
                val color = colorView.color
                editor.putInt("key_sniper_color", color)
                editor.apply()
                SniperWindow.floatingSniperView.findViewById<ThemeIcon>(R.id.sniper_float_image).setFixedColor(color)
                // The scroll target is left minus one and a half widths minus 32dp in pixels,
                // floored at 0; for left 400, width 100 and density 2 this is 400 - 100 - 50 - 64
                // = 186.
                activity.colorScroll.smoothScrollTo(max(colorView.left - colorView.width - colorView.width / 2 - NumberUtils.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, Resources.getSystem().displayMetrics)), 0), 0)
            }
            else -> {
                activity.sizeViews.forEach { it.setColorMode(0) }
                val styleView = view as ThemeRectRelativeLayout
                val styleIcon = styleView.getChildAt(0) as ThemeIcon
                // indexOf gives -1 when the icon is not in iconIds, and that -1 is what gets
                // saved.
                val index = activity.iconIds.indexOf(styleIcon.imageResId)
                styleView.setColorMode(1)
                val editor = PrefsHolder.sp.edit()
                editor.putInt("key_sniper_style", index)
                editor.apply()
                val styleRes = styleIcon.imageResId
                SniperWindow.floatingSniperView.findViewById<ThemeIcon>(R.id.sniper_float_image).imageResId = styleRes
                activity.sizeScroll.smoothScrollTo(max(styleView.left - styleView.width - styleView.width / 2 - NumberUtils.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, Resources.getSystem().displayMetrics)), 0), 0)
            }
        }
    }
}
