/*
 * Redraws one of three custom views on each animation frame, chosen by mode. Mode 0 moves the edge
 * of a ThemeProgressbar's progress rectangle, mode 1 only redraws a MovingDotView, and any other
 * mode enlarges a RippleAnimation's radius.
 */
package drawable

import android.animation.ValueAnimator
import android.view.View
import com.caldazo.avengers.game.view.MovingDotView
import com.caldazo.walkr.theme.ThemeProgressbar
import com.caldazo.walkr.view.RippleAnimation

class ViewAnimationUpdater(val view: View, val mode: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (mode) {
            0 -> {
                val progressbar = view as ThemeProgressbar
                val initValue = progressbar.previousProgress
                // Interpolates from previousProgress toward progress by the animated fraction:
                // previous 20, progress 60 and fraction 0.5 give 40.
                var value = initValue + (progressbar.progress - progressbar.previousProgress) * (animator.animatedValue as Float)

                val height = progressbar.height
                val width = progressbar.width
                val rect = progressbar.progressRect
                // A bar taller than it is wide fills from the bottom by moving rect.top; otherwise
                // it fills from the left by moving rect.right.
                if (height > width) {
                    if (progressbar.progress == 0L && progressbar.previousProgress == 0L) {
                        rect.top = progressbar.height.toFloat()
                    } else {
                        value = value / progressbar.max * progressbar.height
                        // The filled length is never less than the width. For example, max 100,
                        // height 400 and value 5 give 20, which is raised to a width of 30, so
                        // rect.top becomes 370.
                        if (value < progressbar.width) {
                            value = progressbar.width.toFloat()
                        }
                        rect.top = progressbar.height - value
                    }
                } else {
                    if (progressbar.progress == 0L && progressbar.previousProgress == 0L) {
                        rect.right = 0f
                    } else {
                        value = value / progressbar.max * progressbar.width
                        // This is the same floor with the axes swapped, so the bar is never
                        // shorter than its height.
                        if (value < progressbar.height) {
                            value = progressbar.height.toFloat()
                        }
                        rect.right = value
                    }
                }

                progressbar.invalidate()
            }
            1 -> {
                val view = view as MovingDotView
                view.invalidate()
            }
            else -> {
                val value = animator.animatedValue as Float
                val radius = value.toInt()
                val animation = view as RippleAnimation
                // The animated value is truncated to whole pixels and added to baseRadius.
                animation.radius= animation.baseRadius + radius
                animation.postInvalidate()
            }
        }
    }
}
