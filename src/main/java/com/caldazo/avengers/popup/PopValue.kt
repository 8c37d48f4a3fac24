/*
 * Popup with a seek bar for picking a value between min and a fixed max of 100. The start value is
 * progress clamped into that range. Each change is converted back to a real value and reported
 * through listener by ValueSeekListener.
 */
package com.caldazo.avengers.popup

import android.content.Context
import android.os.Build
import com.caldazo.avengers.R
import com.caldazo.walkr.popup.PopBase
import com.caldazo.walkr.theme.ThemeSeekBar
import util.MathUtil

class PopValue(
    context: Context,
    val progress: Int, val min: Int = 0,
    val listener: (progress: Int) -> Unit
) : PopBase(context) {
    val max = 100

    override fun getLayoutId(): Int {
        return R.layout.popup_value
    }

    override fun onContentReady() {
        val seekBar = findViewById<ThemeSeekBar>(R.id.popup_seek_bar)
        // E.g. progress 150 with min 10 starts at 100, and progress 5 starts at 10.
        val value = MathUtil.clamp(progress, min, max)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            seekBar.setMin(min)
            seekBar.setMax(max)
            seekBar.setProgress(value)
        } else {
            // No minimum before API 26, so the bar runs from 0 and is offset by min
            seekBar.setMax(max - min)
            // E.g. min 10 and value 40 give a bar of length 90 at position 30.
            seekBar.setProgress(MathUtil.clamp(value - min, 0, max - min))
        }
        // Set after the initial progress, so placing the start value does not call listener.
        seekBar.setOnSeekBarChangeListener(ValueSeekListener(this))
    }
}
