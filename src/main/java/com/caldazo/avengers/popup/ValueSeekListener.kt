package com.caldazo.avengers.popup

import android.os.Build
import android.widget.SeekBar
import util.MathUtil

/**
 * Maps seek bar positions back to PopValue values and forwards each one to the popup's listener,
 * whether or not the user made the change.
 */
class ValueSeekListener(
    val popValue: PopValue
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        val result: Int
        // Before API 26 the bar starts at 0, so min is added back; e.g. min 10 and position 30
        // give 40.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            result = MathUtil.clamp(popValue.min + progress, popValue.min, popValue.max)
        } else {
            result = progress
        }
        popValue.listener.invoke(result)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }
}
