/*
 * Applies the final state when an open or close animation ends: both paths clear isClosing, then
 * mode 0 enables swiping while any other mode disables it and finishes the activity.
 */
package com.caldazo.walkr.base

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class SwipeAnimEndListener(
    private val activity: SwipeActivity,
    private val mode: Int
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(
        animation: Animator
    ) {
        // Mode 0 ends an open animation, any other value a close animation
        when (mode) {
            0 -> {
                activity.isClosing = false
                activity.isSwipeEnabled = true
            }
            else -> {
                activity.isClosing = false
                activity.isSwipeEnabled = false
                activity.finish()
            }
        }
    }
}
