/*
 * Labels a display mode's refresh rate in whole hertz, so 59.94 becomes "59 Hz".
 */
package com.caldazo.avengers.manager

import android.view.Display

val refreshRateLabel: (Display.Mode) -> CharSequence = { mode ->
    "${mode.refreshRate.toInt()} Hz"
}
