/*
 * Slides the container in from a full height or width away as the fraction runs 0 to 1, fading the
 * background in alongside and showing the swipe layout on the first frame that has a size.
 */
package com.caldazo.walkr.base

import android.animation.ValueAnimator
import android.view.View

class SwipeShowListener(
    private val activity: SwipeActivity,
    private val axis: Int
) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(
        valueAnimator: ValueAnimator
    ) {
        // Axis 0 slides vertically, any other value horizontally
        when (axis) {
            0 -> {
                // Skips frames before measurement, keeping the swipe layout hidden instead of
                // drawing the content unshifted.
                if (activity.container.height == 0) {
                    return
                }
                val value = valueAnimator.animatedValue as Float
                // With height 800, fraction 0.25 gives 600 and fraction 1 gives 0.
                activity.container.translationY = activity.container.height * (1 - value)
                if (activity.swipeLayout.visibility != View.VISIBLE) {
                    activity.swipeLayout.visibility = View.VISIBLE
                }
                activity.backgroundView.alpha = value
            }
            else -> {
                if (activity.container.width == 0) {
                    return
                }
                val value = valueAnimator.animatedValue as Float
                activity.container.translationX = activity.container.width * (1 - value)
                if (activity.swipeLayout.visibility != View.VISIBLE) {
                    activity.swipeLayout.visibility = View.VISIBLE
                }
                activity.backgroundView.alpha = value
            }
        }
    }
}
