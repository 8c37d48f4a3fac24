/*
 * Makes the target visible when an animation starts so it shows while animating. When the
 * animation ends, it clears FloatingStyler's shared animating flag, removes the view from
 * animatingViews, and leaves the view VISIBLE or GONE according to visible.
 */
package app.floating

import android.animation.Animator
import android.view.View
import app.util.SimpleAnimatorListener

class VisibilityAnimatorListener(
    private val target: View,
    private val visible: Boolean
) : SimpleAnimatorListener() {

    override fun onAnimationStart(animation: Animator) {
        target.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        FloatingStyler.animating = false
        FloatingStyler.animatingViews.remove(target)
        if (visible) {
            target.visibility = View.VISIBLE
        } else {
            target.visibility = View.GONE
        }
    }
}
