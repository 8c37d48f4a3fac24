/*
 * Draws dots that fly in from random screen edges toward a point and fade in as they near it; each
 * dot is an installed app's icon or, when no icons load, a filled circle in the theme colour. init
 * reads the count, size and placement attributes. onMeasure copies the view size and radius limits
 * into Dot's shared statics. onSizeChanged loads icons off the main thread and rebuilds the dot
 * list, and each onDraw paints every dot and moves it one step. The context must be a
 * LifecycleOwner, because onSizeChanged casts it to one.
 */
package com.caldazo.avengers.game.view

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.caldazo.avengers.manager.AppManager
import drawable.ThemeAware
import drawable.ThemeColors
import drawable.ViewAnimationUpdater
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import styleable.ClockStyleable

class MovingDotView(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs), ThemeAware {

    private var dotCount = 0
    private var minDistance = 0
    private val dotRect: RectF = RectF()
    private var centered = false
    private var minDotSize = 0
    private var maxDotSize = 0
    private var verticalOffset = 0
    private val dots = ArrayList<Dot>()
    /**
     * A reference point used only for its distance in onDraw; it is never drawn or moved.
     */
    private val origin = Dot().apply {
        x = 0f
        y = 0f
        radius = 0f
    }
    private var paint = Paint().apply {
        isDither = true
        isAntiAlias = true
        style = Paint.Style.FILL
        color = ThemeColors.themeColor
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}
    override fun onThemeChanged(isLight: Boolean) {}

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        // When centered, origin is the top-left corner relative to the centre, so originDistance
        // is half the diagonal (about 1101.5 for 1080×1920); otherwise origin is (-width/2,
        // verticalOffset).
        origin.x = (-width shr 1).toFloat()
        if (centered) {
            canvas.translate((width shr 1).toFloat(), (height shr 1).toFloat())
            origin.y = (-height shr 1).toFloat()
        } else {
            canvas.translate((width shr 1).toFloat(), verticalOffset.toFloat())
            origin.y = verticalOffset.toFloat()
        }
        val originDistance: Double = origin.distance()
        val size = dots.size
        var i: Int = 0
        while (i < size) {
            val dot: Dot = this.dots[i]
            // Dots fade in as they approach the center
            var ratio = ((dot.distance() - minDistance) / (originDistance - minDistance)).toFloat()
            if (ratio > 1) {
                ratio = 1f
            }
            if (ratio < 0) {
                ratio = 0f
            }
            // Ratio 0 gives 275, which is clamped to 255, and ratio 1 gives 75. Example:
            // minDistance 270, originDistance 1101.5 and a dot at 685.7 give ratio 0.5 and alpha
            // 175.
            var alpha = ((1 - ratio) * 200 + 75).toInt()
            if (alpha > 255) {
                alpha = 255
            }
            paint.alpha = alpha
            val dotBitmap: Bitmap? = dot.bitmap
            if (dotBitmap != null) {
                dotRect.left = dot.x - dot.radius
                dotRect.right = dot.x + dot.radius
                dotRect.top = dot.y - dot.radius
                dotRect.bottom = dot.y + dot.radius
                canvas.drawBitmap(dotBitmap, null, dotRect, paint)
            } else {
                canvas.drawCircle(dot.x, dot.y, dot.radius, paint)
            }
            // Respawn at an edge once close to the center, otherwise step towards it
            if (dot.distance() + dot.radius < (Dot.screenWidth / 4)) {
                dot.reset()
            } else {
                dot.apply {
                    val distance = dot.distance()
                    // Moves Dot.speed pixels along the line to the centre: from (300, 400), at
                    // distance 500 and speed 15, the dot goes to (291, 388). The step happens per
                    // draw, not per elapsed time.
                    x -= (x * Dot.speed / distance).toFloat()
                    y -= (y * Dot.speed / distance).toFloat()
                }
            }
            i++
        }
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        // Uses the spec sizes whatever their mode. The Dot statics are shared, so they hold the
        // values of whichever MovingDotView was measured last.
        setMeasuredDimension(widthSize, heightSize)
        Dot.screenWidth = widthSize
        Dot.screenHeight = heightSize
        Dot.speed = 15
        Dot.maxRadius = maxDotSize
        Dot.minRadius = minDotSize
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (minDistance == 0) {
            // Set only when the minDistance attribute was absent or under one pixel; it then
            // becomes a quarter of the width, e.g. 270 for width 1080.
            minDistance = w / 4
        }
        (context as LifecycleOwner).lifecycleScope.launch {
            // Icons load on Dispatchers.IO, while the list is rebuilt back on the lifecycle
            // scope's main thread, where onDraw also reads it.
            val drawables = withContext(Dispatchers.IO) {
                val drawables = ArrayList<Drawable>()
                // Only dotCount icons are drawn, so only that many are loaded.
                for (applicationInfo in AppManager.getInstalledApps(context).take(dotCount)) {
                    drawables.add(applicationInfo.loadIcon())
                }
                drawables
            }
            dots.clear()
            if (drawables.isEmpty()) {
                for (i in 0 until dotCount) {
                    dots.add(Dot(null))
                }
            } else {
                for (i in 0 until dotCount) {
                    // Icons are reused in turn, so 3 icons and dotCount 12 give each icon to 4
                    // dots. Each new Dot calls reset(), which reads the statics set in onMeasure.
                    dots.add(Dot(drawables[i % drawables.size]))
                }
            }
        }
    }

    /**
     * Repeats infinitely, so it keeps running until stop() cancels it.
     */
    val animator: ValueAnimator = ValueAnimator.ofInt(0, 1000).apply {
        duration = 1000
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.RESTART
        addUpdateListener(ViewAnimationUpdater(this@MovingDotView, 1))
    }

    /** The dots move (one redraw a frame) until stop. */
    fun start() = animator.start()

    fun stop() = animator.cancel()

    companion object {

        const val DEFAULT_INDEX = 0
    }

    init {
        this.setWillNotDraw(true)
        val typeArray = context.obtainStyledAttributes(attrs, ClockStyleable.styleable, 0, 0)

        // Attribute indices: 0 centered, 1 minDistance, 2 dotCount (default 12), 3 maxDotSize, 4
        // minDotSize, 5 verticalOffset. Both size defaults are 24dp, so unless they are set every
        // dot gets radius minDotSize.
        dotCount = typeArray.getInteger(2, 12)
        minDistance = typeArray.getDimension(1, 0f).toInt()
        minDotSize = typeArray.getDimension(
            4, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24f, Resources.getSystem().displayMetrics
            )
        ).toInt()
        maxDotSize = typeArray.getDimension(
            3, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24f, Resources.getSystem().displayMetrics
            )
        ).toInt()
        centered = typeArray.getBoolean(0, false)
        verticalOffset = typeArray.getDimension(5, 0f).toInt()
        // Recycled only after every attribute has been read; the TypedArray must not be used after
        // this.
        typeArray.recycle()

        setBackgroundColor(Color.TRANSPARENT)
        this.animation = MonitorListener()
    }

}
