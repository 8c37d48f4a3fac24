/*
 * Maps a Display.HdrCapabilities HDR type constant to a readable name, and any other value to
 * "Unknown".
 */
package com.caldazo.avengers.manager

import android.view.Display

val hdrTypeName: (hdr: Int) -> CharSequence = { hdr ->
    when(hdr) {
        Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION -> "Dolby Vision"
        Display.HdrCapabilities.HDR_TYPE_HDR10 -> "HDR10"
        Display.HdrCapabilities.HDR_TYPE_HLG -> "HLG"
        Display.HdrCapabilities.HDR_TYPE_HDR10_PLUS -> "HDR10+"
        else -> "Unknown"
    }
}
