package com.caldazo.walkr.base

import android.graphics.Color
import android.os.Build
import android.view.Window

object WindowUtils {
    /**
     * With gesture navigation (Android 10+) the navigation bar stays transparent and unforced, so
     * the base layout's navigation bar spacer shows through.
     */
    @JvmStatic
    fun setGesture(window: Window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
            window.navigationBarColor = Color.TRANSPARENT
        }
    }
}
