/*
 * Tracks floating windows in two maps. The windows map links a lookup class to a FloatingView2
 * that supplies content, and the views map links that FloatingView2's runtime class to the
 * FloatingView currently shown for it. A FloatingView2 must already be in windows before show does
 * anything. show builds and adds the window, remove detaches it and releases the content, and the
 * query methods only read the two maps.
 */
package app.floating

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import runnable.MoveListenerAdapter
import util.CollectionUtils
import com.caldazo.avengers.floating.window.FloatingView2
import com.caldazo.walkr.view.FloatingView
import kotlin.jvm.internal.Ref
import app.prefs.PrefsHolder
import java.util.HashMap

object FloatingWindows {

    val windows = HashMap<Class<*>, FloatingView2>()
    /**
     * Keyed by the content's runtime class rather than the lookup class, so two lookup classes
     * whose entries share a class also share one shown window.
     */
    val views = HashMap<Class<*>, FloatingView>()

    fun getFloatingView(clazz: Class<*>): FloatingView? {
        val floatingView = windows[clazz]
        return if (floatingView != null) views[floatingView::class.java] else null
    }

    fun isShowing(clazz: Class<*>): Boolean {
        return windows[clazz] != null && views[windows[clazz]!!::class.java] != null
    }

    fun remove(clazz: Class<*>) {
        val floatingView = windows[clazz] ?: return
        // If nothing is shown, the content is not released. The views entry is dropped before
        // removeView, so the window is forgotten even if the removal fails.
        val windowView = views.remove(floatingView::class.java) ?: return
        floatingView.release()
        runCatching { windowView.windowManager.removeView(windowView) }
    }

    fun show(context: Context, clazz: Class<*>, x: Int, y: Int) {
        val floatingView = windows[clazz] ?: return
        // A window already recorded for this content means it is showing, so a second call is
        // ignored.
        if (views[floatingView::class.java] != null) return
        val windowView = FloatingView(context.applicationContext)
        val windowRef = Ref.ObjectRef<FloatingView>()
        windowRef.element = windowView
        // Recorded before the add so that the parent check at the end can undo it.
        views[floatingView::class.java] = windowView

        windowView.setContentView(floatingView.createView(context.applicationContext))
        windowView.draggable = true
        windowView.setIsClickable(true)
        windowView.setMoveDirection(
            if (PrefsHolder.sp.getBoolean(floatingView.name + "_dock", false)) {
                FloatingView.MoveDirection.DIRECTION_DEFAULT
            } else {
                FloatingView.MoveDirection.DIRECTION_NONE
            },
        )
        // Uses the saved position under name+"_x" and name+"_y", or else 120dp on each axis
        // converted to pixels; at density 3.0 that is 360 pixels.
        windowView.setPosition(
            PrefsHolder.sp.getInt(
                floatingView.name + "_x",
                CollectionUtils.roundToInt(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120f, Resources.getSystem().displayMetrics),
                ),
            ),
            PrefsHolder.sp.getInt(
                floatingView.name + "_y",
                CollectionUtils.roundToInt(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120f, Resources.getSystem().displayMetrics),
                ),
            ),
        )
        windowView.moveListener = MoveListenerAdapter(windowRef, floatingView)
        // If either coordinate is 0, the animation is skipped and a plain add is used.
        if (x == 0 || y == 0) {
            windowView.addToWindow()
        } else {
            // Show the window with an animation that starts at the given point
            runCatching {
                windowView.animateFromPoint = true
                windowView.animateFromX = x
                windowView.animateFromY = y
                windowView.contentView?.visibility = View.INVISIBLE
                windowView.windowManager.addView(windowView, windowView.floatingLayoutParams)
                windowView.startShowAnimation()
            }
        }
        // A refused add is swallowed above; the window is then forgotten, so a later show() tries
        // again.
        if (windowView.parent == null) {
            views.remove(floatingView::class.java)
            floatingView.release()
        }
    }

    fun getContentView(clazz: Class<*>): View? {
        return getFloatingView(clazz)?.contentView
    }
}
