package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.appcompat.widget.ActionBarOverlayLayout
import com.caldazo.walkr.base.SwipeDismissLayout
import com.caldazo.walkr.view.RippleAnimation
import com.google.android.gms.ads.internal.overlay.zzu
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.slider.c_2
import com.google.android.material.textfield.m_2
import motion.AnimationHost

/**
 * One listener serves several unrelated targets. kind picks the cast and the cleanup, so target
 * must have the type that kind expects, or the cast throws ClassCastException.
 */
class ViewAnimationListener(private val target: Any, private val kind: Int) : AnimatorListenerAdapter() {
    /**
     * A zzu target always uses kind 4, which is the only kind that also acts on start.
     */
    constructor(target: zzu) : this(target, 4)

    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> {
                val behavior = target as HideBottomViewOnScrollBehavior
                behavior.c = null
            }
            1 -> {
                val actionBar = target as ActionBarOverlayLayout
                actionBar.N = null
                actionBar.B = false
            }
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
            4 -> {
                val overlay = target as zzu
                overlay.setEnabled(true)
                overlay.c.setEnabled(true)
            }
            5 -> {
                super.onAnimationEnd(animation)
                target as c_2
                throw NullPointerException()
            }
            6 -> {
                val mgr = target as m_2
                mgr.c.setChecked(mgr.m)
                mgr.s.start()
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

    /**
     * Animator reports end after cancel, so these resets run twice on cancel. They set fixed
     * values, so repeating them is harmless.
     */
    override fun onAnimationCancel(animation: Animator) {
        when (kind) {
            1 -> {
                val actionBar = target as ActionBarOverlayLayout
                actionBar.N = null
                actionBar.B = false
            }
            4 -> {
                val overlay = target as zzu
                overlay.setEnabled(true)
                overlay.c.setEnabled(true)
            }
            else -> super.onAnimationCancel(animation)
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (kind) {
            // The overlay and its c stay disabled while running. Both end and cancel enable them
            // again.
            4 -> {
                val overlay = target as zzu
                overlay.setEnabled(false)
                overlay.c.setEnabled(false)
            }
            else -> super.onAnimationStart(animation)
        }
    }
}
