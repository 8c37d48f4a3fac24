/*
 * Applies each animated Int to a view's layout params as its new size, for use as a listener on a
 * ValueAnimator. The cast to Int means the animator must produce Int values; any other value type
 * throws ClassCastException on the first update.
 */
package app.floating

import android.animation.ValueAnimator
import android.view.View

class LayoutSizeUpdater(
    private val view: View,
    private val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {

    // kind 0 animates the width only, the others width and height together
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                // Kind 1 and every other kind run identical code.
                val value = animator.animatedValue as Int
                val p = view.layoutParams
                p.width = value
                // Reassigning layoutParams, rather than only changing the fields, is what makes
                // the view lay itself out again at the new size.
                view.layoutParams = p
            }
            1 -> {
                val value = animator.animatedValue as Int
                val p = view.layoutParams
                p.width = value; p.height = value
                view.layoutParams = p
            }
            else -> {
                val value = animator.animatedValue as Int
                val p = view.layoutParams
                p.width = value; p.height = value
                view.layoutParams = p
            }
        }
    }
}
