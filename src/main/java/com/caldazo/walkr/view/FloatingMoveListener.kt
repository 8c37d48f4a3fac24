/*
 * Moves the floating window along a straight line from start to end as a ValueAnimator runs,
 * writing each step into both layout and position params.
 */
package com.caldazo.walkr.view

import android.animation.ValueAnimator
import android.view.View

internal class FloatingMoveListener(
    private val floatingView: FloatingView,
    private val startX: Int,
    private val endX: Int,
    private val startY: Int,
    private val endY: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        // The animated value is read as a percentage, so the animator must run over 0..100: startX
        // 0, endX 200 and value 50 give scale 0.5 and x 100.
        val scale = value / 100f
        floatingView.floatingLayoutParams.x = (startX + (endX - startX) * scale).toInt()
        floatingView.floatingLayoutParams.y = (startY + (endY - startY) * scale).toInt()
        // positionParams mirrors the window position so both copies stay equal after every frame.
        floatingView.positionParams.x = floatingView.floatingLayoutParams.x
        floatingView.positionParams.y = floatingView.floatingLayoutParams.y
        floatingView.updateWindowLayout()
        floatingView.contentView?.apply {
            // Only hidden content gets a MonitorListener posted with 1.
            if (visibility != View.VISIBLE) {
                post(MonitorListener(floatingView, 1))
            }
        }
    }
}
