/*
 * Checks that MathHistView, MathLevelView, MathCurveView, FloatCircleView and FloatRectView
 * measure, lay out and draw into a 300×200 bitmap without throwing. It also checks that a tap on
 * ThreeSwitcher picks the third of its width under the touch.
 */
package com.caldazo.avengers.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The drawing views of an earlier version: they measure, draw their data and take touches. */
@RunWith(RobolectricTestRunner::class)
class OldViewsTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Exact specs fix the size at 300×200; layout runs before draw so the view draws at that size.
     */
    private fun draw(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 300, 200)
        view.draw(Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)))
    }

    @Test
    fun chartsAndButtonsDrawTheirData() {
        // Three points are given, so the histogram has data to draw.
        draw(MathHistView(context).apply { setPoints(listOf(10, 60, 120)) })
        draw(MathLevelView(context))
        draw(MathCurveView(context))
        draw(FloatCircleView(context).apply { setText("42") })
        draw(FloatRectView(context))
    }

    @Test
    fun switcherPicksTheTappedThird() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val switcher = ThreeSwitcher(activity)
        // Explicit 300×200 layout params make each third of the switcher 100 px wide.
        activity.setContentView(switcher, ViewGroup.LayoutParams(300, 200))
        // the thirds' bounds are set by a runnable posted once the view is laid out
        shadowOf(Looper.getMainLooper()).idle()
        var picked: ThreeSwitcher.Position? = null
        // The listener is set after idle, so it sees only the taps below.
        switcher.setOnStateChangeListener { picked = it }

        val now = SystemClock.uptimeMillis()
        // x = 10 falls in the left third (0 to 100) and x = 290 in the right third (200 to 300); y
        // = 100 is mid-height.
        switcher.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 100f, 0))
        assertEquals(ThreeSwitcher.Position.LEFT, picked)
        switcher.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 290f, 100f, 0))
        assertEquals(ThreeSwitcher.Position.RIGHT, picked)
    }
}
