/*
 * Supplies empty start, cancel and repeat callbacks; repeat is final, so subclasses cannot react
 * to repeats.
 */
package app.util

import android.animation.Animator

// Subclasses only have to implement onAnimationEnd.
abstract class SimpleAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator) {
    }

    final override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
