/*
 * Finishes view animations by switching on the integer type given at construction and casting the
 * view to the class that type expects, so a view and type that do not match throw
 * ClassCastException when the callback fires. On end, type 0 and every type other than 1, 2 and 3
 * detach a sheet or pop-up from its root and call its dismiss listener. Type 1 refreshes a
 * progress bar, type 2 rescrolls a tab layout, and type 3 reveals a moving dot. On cancel, only
 * types 0, 1, 2 and 4 have their own handling.
 */
package animation

import android.animation.Animator
import android.view.View
import app.util.SimpleAnimatorListener
import com.caldazo.avengers.game.view.MovingDotView
import com.caldazo.walkr.popup.PopBase
import com.caldazo.walkr.sheet.SheetBase
import com.caldazo.walkr.theme.ThemeProgressbar
import com.caldazo.walkr.view.tab.ScrollTabLayout

/**
 * Animation listener.
 */
class AnimationListener(@JvmField val view: View, @JvmField val type: Int) : SimpleAnimatorListener() {

    override fun onAnimationEnd(animation: Animator) {
        when (type) {
            0 -> {
                val presenter = view as SheetBase
                // The view is removed before the dismiss listener runs, so the listener already
                // sees it detached.
                presenter.rootView.removeView(presenter)
                presenter.dismissListener.invoke()
            }
            3 -> {
                val dot = view as MovingDotView
                // The dot becomes visible only once this animation ends, and then its own animator
                // starts.
                dot.visibility = View.VISIBLE
                dot.animator.start()
            }
            1 -> {
                val progress = view as ThemeProgressbar
                progress.updateRects()
                progress.invalidate()
            }
            2 -> {
                val scroll = view as ScrollTabLayout
                scroll.scrollToTab(scroll.currentPosition)
            }
            else -> {
                // This branch also catches type 4 and any unlisted type, and each of them is cast
                // to PopBase.
                val presenter = view as PopBase
                presenter.rootView.removeView(presenter)
                presenter.dismissListener.invoke()
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        if (type == 0) {
            val presenter = view as SheetBase
            presenter.rootView.removeView(presenter)
            presenter.dismissListener.invoke()
        } else if (type == 1) {
            val progress = view as ThemeProgressbar
            // On cancel the rects are recomputed but invalidate is not called, unlike in
            // onAnimationEnd.
            progress.updateRects()
        } else if (type == 2) {
            // just ignore the scroll tab cancel event
        } else if (type == 4) {
            val presenter = view as PopBase
            presenter.rootView.removeView(presenter)
            presenter.dismissListener.invoke()
        } else {
            // Type 3 and all types above 4 reach this branch, so a cancelled type 3 animation
            // neither shows the dot nor starts its animator.
            super.onAnimationCancel(animation)
        }
    }
}
