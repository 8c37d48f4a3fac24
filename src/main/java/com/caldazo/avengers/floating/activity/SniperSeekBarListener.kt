/*
 * Applies crosshair seek bar moves live and saves them: kind 0 sets the crosshair view's alpha,
 * any other kind resizes its image, and both store the raw progress.
 */
package com.caldazo.avengers.floating.activity

import android.view.View
import android.widget.SeekBar
import com.caldazo.avengers.R
import app.util.Helpers
import app.prefs.PrefsHolder
import app.sniper.SniperWindow

internal class SniperSeekBarListener(
    private val kind: Int
) : SeekBar.OnSeekBarChangeListener {
    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        when (kind) {
            0 -> {
                // Progress is read as a percentage, so 50 gives an alpha of 0.5.
                val alpha = progress / 100f
                SniperWindow.floatingSniperView.alpha = alpha
                Helpers.putInt(PrefsHolder.sp, "key_sniper_alpha", progress)
            }
            else -> {
                val scale = progress / 100f
                val imageView = SniperWindow.floatingSniperView.findViewById<View>(R.id.sniper_float_image)
                val params = imageView.layoutParams
                // Width and height both become progress/100 times SniperWindow.sizeDp, truncated;
                // with sizeDp 120 and progress 150 that is 180.
                params.height = (scale * SniperWindow.sizeDp).toInt()
                params.width = (scale * SniperWindow.sizeDp).toInt()
                imageView.layoutParams = params
                Helpers.putInt(PrefsHolder.sp, "key_sniper_scale", progress)
            }
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }
}
