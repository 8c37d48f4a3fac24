/*
 * Applies a ValueAnimator's value to a ScrollTabLayout. Mode 0 reads it as a Float fraction that
 * moves the indicator between the previous and current tabs; any other mode reads it as an Int
 * horizontal scroll offset.
 */
package ui.tab

import android.animation.ValueAnimator
import com.caldazo.walkr.view.tab.ScrollTabLayout

class TabAnimationUpdater(val tabLayout: ScrollTabLayout, val mode: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (mode) {
            0 -> {
                val fraction=animator.animatedValue as Float
                val currentPosition = tabLayout.currentPosition
                val previousPosition = tabLayout.previousPosition

                tabLayout.updateIndicator(fraction, currentPosition, previousPosition)
            }
            else -> {
                tabLayout.scrollTo(animator.animatedValue as Int, 0)
            }
        }
    }
}
