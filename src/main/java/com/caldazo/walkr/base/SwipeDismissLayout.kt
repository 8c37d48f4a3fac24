/*
 * Lets the user drag the activity's content down to dismiss it. Touches are intercepted only in
 * portrait, only while the visible list is scrolled to its top, and only for a downward drag past
 * the touch slop. While dragging, the container follows the finger. On release it either starts
 * the activity's close animation, when the drag exceeds 120dp, or animates back to rest through a
 * DragTranslateListener and sets settling.
 */
package com.caldazo.walkr.base

import android.animation.ValueAnimator
import android.content.res.Configuration
import android.content.res.Resources
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import app.animation.ViewAnimationListener

class SwipeDismissLayout(
    val activity: SwipeActivity,
    context: SwipeActivity
) : FrameLayout(context, null, 0) {
    val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    var downEvent: MotionEvent? = null
    /**
     * 120dp in pixels from the system display metrics, for example 240px at density 2; a release
     * beyond this closes the activity.
     */
    val dismissDistance = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        120f,
        Resources.getSystem().displayMetrics
    )
    /**
     * Set once a settle-back animation starts; while it is true, onTouchEvent declines every
     * event.
     */
    var settling = false

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return false
        }

        if (activity.recyclerView.visibility == View.VISIBLE) {
            if (activity.recyclerView.canScrollVertically(-1)) {
                return false
            }
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Copied with obtain because the framework reuses the incoming event; later moves
                // measure from this copy's rawY, so onTouchEvent depends on this having been
                // recorded.
                downEvent = MotionEvent.obtain(event)
            }
            MotionEvent.ACTION_MOVE -> {
                downEvent?.run {
                    // Only a downward drag counts; raw screen coordinates keep the distance
                    // independent of the container's own translation.
                    if (event.rawY - this.rawY > touchSlop) {
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (settling) {
            return false
        }

        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                val target = activity.container.height.toFloat()
                // Clamped to 0..container height: with height 900, a drag of -40 gives 0 and a
                // drag of 1000 gives 900.
                var deltaY = event.rawY - downEvent!!.rawY
                if (deltaY < 0) {
                    deltaY = 0f
                }
                if (deltaY > target) {
                    deltaY = target
                }
                activity.container.translationY = deltaY

                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Dragged far enough: close, otherwise animate the content back
                if (event.rawY - downEvent!!.rawY > dismissDistance) {
                    activity.startCloseAnimation((event.rawY - downEvent!!.rawY).toInt())
                } else {
                    if (settling) {
                        return true
                    }

                    val currentTrans = activity.container.translationY
                    ValueAnimator.ofFloat(0f, 1f).apply {
                        duration = 300
                        interpolator = AccelerateDecelerateInterpolator()
                        addUpdateListener(
                            DragTranslateListener(
                                this@SwipeDismissLayout,
                                currentTrans
                            )
                        )
                        addListener(ViewAnimationListener(this@SwipeDismissLayout, 2))
                        start()
                    }
                    settling = true
                }
                return true
            }
            else -> return true
        }
    }
}
