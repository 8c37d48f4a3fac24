package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.caldazo.walkr.base.SwipeDismissLayout
import com.caldazo.walkr.view.RippleAnimation
import motion.AnimationHost

/**
 * One listener serves several unrelated targets. kind picks the cast and the cleanup, so target
 * must have the type that kind expects, or the cast throws ClassCastException.
 *
 * The first commit merged more kinds here that were library internals (material's
 * HideBottomViewOnScrollBehavior, slider and text field helpers, appcompat's ActionBarOverlayLayout,
 * an ads overlay); those libraries provide them, so they are not built here.
 */
class ViewAnimationListener(private val target: Any, private val kind: Int) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            2 -> {
                val layout = target as SwipeDismissLayout
                layout.settling = false
            }
            3 -> {
                val rippleAnimation = target as RippleAnimation
                rippleAnimation.animating = false
                rippleAnimation.rootLayout.removeView(rippleAnimation)

                // The bitmap is recycled and its reference cleared, so no later run reuses a
                // recycled bitmap. A null bitmap is skipped.
                rippleAnimation.backgroundBitmap?.recycle()
                rippleAnimation.backgroundBitmap = null
                rippleAnimation.path.reset()
            }
            else -> {
                val anim = target as AnimationHost
                anim.onAnimationFinished()
                // Detaches itself so a reused animator does not call onAnimationFinished again on
                // its next run.
                animation.removeListener(this)
            }
        }
    }
}
