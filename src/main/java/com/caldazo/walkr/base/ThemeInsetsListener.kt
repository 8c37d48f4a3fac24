/*
 * Runs on each insets dispatch, setting the status bar view's height from the top system bar inset
 * and the ad container's height from the bottom inset, then returns the insets unchanged.
 */
package com.caldazo.walkr.base

import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.caldazo.walkr.R

// Sizes the top and bottom views to the system bar insets
class ThemeInsetsListener(private val activity: ThemeActivity) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val statusBar = activity.findViewById<View>(R.id.status_bar)
        val statusBarLayoutParams = statusBar.layoutParams
        // Ad activities zero both views, while full-screen activities zero only the status bar
        // view.
        if (activity.isFullScreen || activity.isAdActivity) {
            statusBarLayoutParams.height = 0
        } else {
            statusBarLayoutParams.height = systemBarInsets.top
        }
        // Reassigning the params, not just mutating them, makes the view request a new layout.
        statusBar.layoutParams = statusBarLayoutParams

        val adContainer = activity.findViewById<View>(R.id.ad_container)
        val adCntLayoutParams = adContainer.layoutParams as ViewGroup.MarginLayoutParams
        if (activity.isAdActivity) {
            adCntLayoutParams.height = 0
        } else {
            adCntLayoutParams.height = systemBarInsets.bottom
        }
        adContainer.layoutParams = adCntLayoutParams
        return insets
    }
}
