package com.caldazo.walkr.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import app.animation.ViewAnimationListener
import drawable.ViewAnimationUpdater
import kotlin.math.hypot

/**
 * The theme-switch reveal: a snapshot of the screen before the switch lies over the window, and a
 * circle growing from the tapped view cuts it away, so the new colours spread from the tap.
 * Build it with create(view) before the theme reloads, then start().
 */
@SuppressLint("ViewConstructor")
class RippleAnimation private constructor(
    context: Context,
    private val centerX: Float,
    private val centerY: Float,
    @JvmField var baseRadius: Int
) : View(context) {

    @JvmField var radius = baseRadius
    @JvmField var animating = false
    @JvmField var backgroundBitmap: Bitmap? = null
    @JvmField val path = Path()
    lateinit var rootLayout: ViewGroup
    var duration = 1000L

    private var maxRadius = 0

    /**
     * Snapshots the window, lays this view over it and grows the circle for duration ms. A window
     * not laid out yet has nothing to reveal: then nothing happens.
     */
    fun start() {
        if (animating || rootLayout.width == 0 || rootLayout.height == 0) {
            return
        }
        animating = true
        val bitmap = Bitmap.createBitmap(rootLayout.width, rootLayout.height, Bitmap.Config.ARGB_8888)
        rootLayout.draw(Canvas(bitmap))
        backgroundBitmap = bitmap
        // The farthest corner from the centre bounds the circle.
        maxRadius = maxOf(
            hypot(centerX, centerY),
            hypot(rootLayout.width - centerX, centerY),
            hypot(centerX, rootLayout.height - centerY),
            hypot(rootLayout.width - centerX, rootLayout.height - centerY)
        ).toInt()
        rootLayout.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        ValueAnimator.ofFloat(0f, (maxRadius - baseRadius).toFloat()).apply {
            duration = this@RippleAnimation.duration
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener(ViewAnimationUpdater(this@RippleAnimation, 2))
            addListener(ViewAnimationListener(this@RippleAnimation, 3))
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val bitmap = backgroundBitmap ?: return
        canvas.save()
        path.reset()
        path.addCircle(centerX, centerY, radius.toFloat(), Path.Direction.CW)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutPath(path)
        } else {
            @Suppress("DEPRECATION")
            canvas.clipPath(path, android.graphics.Region.Op.DIFFERENCE)
        }
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        canvas.restore()
    }

    companion object {
        /** A reveal centred on view, over the window of the activity that shows it. */
        @JvmStatic
        fun create(view: View): RippleAnimation {
            var context = view.context
            while (context is ContextWrapper && context !is Activity) {
                context = context.baseContext
            }
            val root = ((context as? Activity)?.window?.decorView ?: view.rootView) as ViewGroup
            val location = IntArray(2)
            view.getLocationInWindow(location)
            val ripple = RippleAnimation(
                view.context,
                location[0] + view.width / 2f,
                location[1] + view.height / 2f,
                maxOf(view.width, view.height) / 2
            )
            ripple.rootLayout = root
            return ripple
        }
    }
}
