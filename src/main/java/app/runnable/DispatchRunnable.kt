/*
 * Runs one deferred UI step chosen by kind, casting target and payload to the types that step
 * expects. The steps are: apply a typeface, continue a digit flip animation, refresh a clock, or
 * animate a floating monitor view. Kind 2 and any unlisted kind fall to the last branch.
 */
package app.runnable

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.animation.DecelerateInterpolator
import app.floating.FloatingStyler
import app.task.FloatingSizes
import com.caldazo.avengers.floating.view.FlipGroupView
import com.caldazo.avengers.floating.window.FloatingDigitalClock

        /** Runs one of several deferred actions, chosen by [kind]. */
        class DispatchRunnable(val target: Any?, val kind: Int, val payload: Any?) : Runnable {
            override fun run() {
                when (kind) {
                    0 -> (target as TypefaceTarget).applyTypeface(payload as Typeface)
                    1 -> {
                        val parent = target as FlipGroupView
                        val tf = payload as String
                        // Flip step: the primary icon takes the digit that was flipping, and the
                        // upper half is laid flat. The lower half is set edge-on at 90 degrees, so
                        // the animation below swings it back into view showing the new digit.
                        parent.iconPrimary.imageResId = parent.iconFlipping.imageResId
                        parent.upperHalf.rotationX = 0f
                        parent.lowerHalf.rotationX = 90f
                        // The payload string must be a key of digitIdsAlt, or the non-null
                        // assertion throws.
                        val idRes = FloatingSizes.digitIdsAlt[tf]!!
                        parent.iconSecondary.imageResId = idRes
                        parent.lowerHalf.animate()
                            .setDuration(parent.animDuration / 2.toLong())
                            .rotationX(0f).setInterpolator(DecelerateInterpolator())
                            .withEndAction(app.task.DispatchRunnable(parent, 1)).start()
                    }
                    3 -> (target as FloatingDigitalClock).updateTime(payload as Context)
                    4 -> {
                        FloatingStyler.animateResize(target as View, "key_floating_cpu_temp", false)
                    }
                    5 -> {
                        FloatingStyler.animateResize(target as View, "key_floating_cpu_usage", false)
                    }
                    else -> {
                        FloatingStyler.animateResize(target as View, "key_floating_ram_usage", false)
                    }
                }
            }
        }
