/*
 * Moves the container's translationY linearly from startTranslation to zero as the fraction runs 0
 * to 1, so 300 becomes 150 halfway.
 */
package com.caldazo.walkr.base

import android.animation.ValueAnimator

class DragTranslateListener(private val layout: SwipeDismissLayout, private val startTranslation: Float) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(it: ValueAnimator) {
        val value = it.animatedValue as Float
        layout.activity.container.translationY = startTranslation * (1 - value)
    }
}
