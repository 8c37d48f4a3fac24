/*
 * Handles a click by stepping one crosshair setting stored in PrefsHolder.sp by 10 points, clamped
 * to a fixed range. Each click reads the stored value, applies the new value to SniperWindow's
 * floating view, saves it, and shows it as a percent in the presenter's label. Scale runs from 50
 * to 300 with a default of 200, and opacity runs from 30 to 100 with a default of 85. A click at a
 * limit changes nothing.
 */
package app.floating.control

import android.view.View
import android.widget.TextView
import app.clicks.CardPresenter
import app.sniper.SniperWindow
import com.caldazo.avengers.R
import app.util.Helpers
import app.prefs.PrefsHolder

internal class SniperAdjustListener(
    private val presenter: CardPresenter,
    private val kind: Int,
) : View.OnClickListener {

    // kind 1/0 grows/shrinks the crosshair (scale plus/minus), 3/2 raises/lowers its opacity
    override fun onClick(view: View?) {
        // Any kind other than 0, 1 or 3 falls to the last branch and lowers opacity.
        when (kind) {
            1 -> {
                // 200 is the scale used when nothing is stored yet.
                val current = PrefsHolder.sp.getInt("key_sniper_scale", 200)
                if (current < 300) {
                    // The clamp catches stored values that are not multiples of 10 away from the
                    // limit: 295 becomes 300, and at 300 the guard above skips the click.
                    val scale = minOf(current + 10, 300)
                    SniperWindow.apply {
                        val crosshair = floatingSniperView.findViewById<View>(R.id.sniper_float_image)
                        val p = crosshair.layoutParams
                        // The width is scale percent of sizeDp, for example scale 210 with sizeDp
                        // 100 gives 210. Height copies width, so the crosshair stays square.
                        p.width = (scale / 100f * sizeDp).toInt()
                        p.height = p.width
                        crosshair.layoutParams = p
                    }
                    // The new value is saved after the view has been resized and before the label
                    // is updated.
                    Helpers.putInt(PrefsHolder.sp, "key_sniper_scale", scale)
                    presenter.view.findViewById<TextView>(R.id.scale_value).text = "$scale%"
                }
            }
            0 -> {
                val current = PrefsHolder.sp.getInt("key_sniper_scale", 200)
                if (current > 50) {
                    // Mirrors the grow branch at the lower limit: 55 becomes 50, and at 50 the
                    // click is ignored.
                    val scale = maxOf(current - 10, 50)
                    SniperWindow.apply {
                        val crosshair = floatingSniperView.findViewById<View>(R.id.sniper_float_image)
                        val p = crosshair.layoutParams
                        p.width = (scale / 100f * sizeDp).toInt()
                        p.height = p.width
                        crosshair.layoutParams = p
                    }
                    Helpers.putInt(PrefsHolder.sp, "key_sniper_scale", scale)
                    presenter.view.findViewById<TextView>(R.id.scale_value).text = "$scale%"
                }
            }
            3 -> {
                // Starting from the default of 85, two clicks give 95 and then 100, because 105 is
                // clamped.
                val current = PrefsHolder.sp.getInt("key_sniper_alpha", 85)
                if (current < 100) {
                    val alpha = minOf(current + 10, 100)
                    SniperWindow.apply {
                        // The percent becomes a 0 to 1 view alpha, for example 90 gives 0.9f.
                        floatingSniperView.alpha = alpha / 100f
                    }
                    Helpers.putInt(PrefsHolder.sp, "key_sniper_alpha", alpha)
                    presenter.view.findViewById<TextView>(R.id.alpha_value).text = "$alpha%"
                }
            }
            else -> {
                val current = PrefsHolder.sp.getInt("key_sniper_alpha", 85)
                if (current > 30) {
                    // Starting from 85, repeated clicks give 75, 65, 55, 45 and 35, then 30,
                    // because 25 is clamped.
                    val alpha = maxOf(current - 10, 30)
                    SniperWindow.apply {
                        floatingSniperView.alpha = alpha / 100f
                    }
                    Helpers.putInt(PrefsHolder.sp, "key_sniper_alpha", alpha)
                    presenter.view.findViewById<TextView>(R.id.alpha_value).text = "$alpha%"
                }
            }
        }
    }
}
