/*
 * Slides the container from a full height or width away to rest at offset rather than zero, with
 * background alpha following the fraction.
 */
package com.caldazo.walkr.base

import android.animation.ValueAnimator

class SwipeSlideListener(
    private val activity: SwipeActivity,
    private val offset: Int,
    private val axis: Int
) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(
        valueAnimator: ValueAnimator
    ) {
        // Axis 0 slides vertically, any other value horizontally
        when (axis) {
            0 -> {
                val value = valueAnimator.animatedValue as Float
                // With height 1000 and offset 200, fractions 0, 0.5 and 1 give 1000, 600 and 200.
                val trans = offset + (activity.container.height - offset) * (1 - value)
                activity.container.translationY = trans
                activity.backgroundView.alpha = value
            }
            else -> {
                val value = valueAnimator.animatedValue as Float
                val trans = offset + (activity.container.width - offset) * (1 - value)
                activity.container.translationX = trans
                activity.backgroundView.alpha = value
            }
        }
    }
}
