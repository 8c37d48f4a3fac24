/*
 * Checks LayoutSizeUpdater as a ValueAnimator update listener. A view starting at 10 by 20 is
 * driven by an animator from 0 to 40 that is jumped to its end, and its layout params are read
 * back.
 */
package app.floating

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LayoutSizeUpdaterTest {
    private fun animate(kind: Int): ViewGroup.LayoutParams {
        val view = View(RuntimeEnvironment.getApplication())
        view.layoutParams = ViewGroup.LayoutParams(10, 20)
        val animator = ValueAnimator.ofInt(0, 40)
        animator.addUpdateListener(LayoutSizeUpdater(view, kind))
        // setCurrentFraction(1f) delivers an update with the end value 40 without running the
        // animation clock.
        animator.setCurrentFraction(1f)
        return view.layoutParams
    }

    @Test
    fun kindZeroResizesTheWidthOnlyAndTheOthersBothSides() {
        // Kind 0 changes only the width, leaving the height at 20, while kind 1 sets both sides to
        // 40.
        assertEquals(40 to 20, animate(0).let { it.width to it.height })
        assertEquals(40 to 40, animate(1).let { it.width to it.height })
    }
}
