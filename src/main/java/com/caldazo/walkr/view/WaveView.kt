/*
 * Draws two filled sine waves, the back one translucent, inside a rounded-rectangle clip, with the
 * fill level set by a progress percentage. A coroutine tied to the context's lifecycle rebuilds
 * both paths about every 16 ms and invalidates. onDraw only clips and paints those paths.
 * onSizeChanged clears sizeReady so the next draw recomputes the clip and wave frequency from the
 * new size, and theme changes recolor both paints.
 */
package com.caldazo.walkr.view

import app.adapter.AdHelper
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import util.CollectionUtils
import drawable.ThemeAware
import drawable.ThemeColors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import styleable.ThemeAttrs
import kotlin.math.PI
import kotlin.math.sin

class WaveView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0), ThemeAware {

    companion object {
        private const val DEFAULT_INDEX = 0
    }

    /**
     * Percentage filled; 100 puts the wave band at the top, and the new level reaches the paths on
     * the loop's next pass.
     */
    var progress = 100
        set(value) {
            field = value
            invalidate()
        }
    private val colorIndex = 2
    /**
     * Amplitude in pixels; each wave's y spans 0 to 2 * waveHeight below the fill line.
     */
    var waveHeight = AdHelper.dipToPx(1, 6)
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Stays 0 until the first sized draw, so until then each wave is a flat line that only bobs
     * with its phase.
     */
    private var waveFrequency = 0.0
    private val waveFrequencyScale = 1.5f
    private var cornerRadius = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 12f,
        Resources.getSystem().displayMetrics
    )
    val waveStepX = 20f
    val waveSpeed = 0.03f
    var phaseFront = 0f
    /**
     * The back phase starts offset from the front one, and both grow by waveSpeed each frame, so
     * the gap between the two waves persists.
     */
    var phaseBack = waveHeight * 0.6f
    val wavePathFront = Path()
    val wavePathBack = Path()
    val clipPath = Path()
    val paintFront = Paint()
    val paintBack = Paint()
    var sizeReady = false

    init {
        ThemeColors.addThemeListener(this)
        val color = ThemeColors.getThemeColor(colorIndex, DEFAULT_INDEX)
        paintFront.color = color
        paintFront.style = Paint.Style.FILL
        paintFront.isAntiAlias = true

        paintBack.color = color
        // Alpha must be set after color, because setColor also replaces alpha; onThemeChanged
        // keeps the same order.
        paintBack.alpha = 100
        paintBack.style = Paint.Style.FILL
        paintBack.isAntiAlias = true

        // Without a LifecycleOwner context, no loop runs, and the paths stay empty.
        if (context is LifecycleOwner) {
            context.lifecycleScope.launch {
                withContext(Dispatchers.Main) {
                    // Recompute both wave paths on the main thread, then redraw about every 16 ms.
                    while (true) {
                        withContext(Dispatchers.Main) {
                            wavePathFront.reset()
                            wavePathBack.reset()
                            phaseBack = if (phaseBack > Float.MAX_VALUE) {
                                0f
                            } else {
                                phaseBack + waveSpeed
                            }
                            phaseFront = if (phaseFront > Float.MAX_VALUE) {
                                0f
                            } else {
                                phaseFront + waveSpeed
                            }
                            val top = height.toFloat()
                            // Pushes the band down by the unfilled share of the height, e.g.
                            // height 200 and progress 30 give margin 140.
                            val margin = (100f - progress) * top / 100f

                            wavePathFront.moveTo(0f, height.toFloat())
                            var xf = 0f
                            // Samples every waveStepX pixels, going one step past the width so the
                            // last segment reaches the right edge: width 100 samples x 0, 20, ...,
                            // 120.
                            while (xf <= width + waveStepX) {
                                val y =
                                    (waveHeight * sin(waveFrequency * xf + phaseFront) + waveHeight).toFloat()
                                wavePathFront.lineTo(xf, y + margin)
                                xf += waveStepX
                            }
                            // Dropping to the bottom-right corner makes the fill cover the area
                            // under the wave, because filling closes the path back to (0, height).
                            wavePathFront.lineTo(width.toFloat(), height.toFloat())

                            wavePathBack.moveTo(0f, height.toFloat())
                            xf = 0f
                            while (xf <= width + waveStepX) {
                                val y =
                                    (waveHeight * sin(waveFrequency * xf + phaseBack) + waveHeight).toFloat()
                                wavePathBack.lineTo(xf, y + margin)
                                xf += waveStepX
                            }
                            wavePathBack.lineTo(width.toFloat(), height.toFloat())
                        }
                        invalidate()
                        delay(16)
                    }
                }
            }
        }

        // Attribute index 0 gives the corner radius in pixels, defaulting to 12 dp rounded.
        val ta = context.obtainStyledAttributes(attrs, ThemeAttrs.waveViewAttrs)
        cornerRadius = ta.getDimensionPixelOffset(
            0,
            CollectionUtils.roundToInt(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 12f,
                    Resources.getSystem().displayMetrics
                )
            )
        ).toFloat()
        ta.recycle()
    }

    override fun onThemeChanged(night: Boolean) {
        val color = ThemeColors.getThemeColor(colorIndex, DEFAULT_INDEX)
        paintFront.color = color
        paintBack.color = color
        paintBack.alpha = 100
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The clip and frequency need the laid-out size, so they are set on the first draw
        // after each layout that changes the size.
        if (!sizeReady && width != 0) {
            sizeReady = true
            setCornerRadius(cornerRadius)
            // One period spans 1.5 view widths, e.g. width 400 gives 2π / 600.
            waveFrequency = 2.0 * PI / (width * waveFrequencyScale)
        }
        // The clip path stays empty until setCornerRadius has run with a nonzero width.
        canvas.clipPath(clipPath)
        canvas.drawPath(wavePathBack, paintBack)
        canvas.drawPath(wavePathFront, paintFront)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Forces the clip and frequency to be rebuilt on the next draw.
        sizeReady = false
    }

    /**
     * Rebuilds the clip from the current width and height, so a call made before layout yields an
     * empty rectangle until onDraw calls it again.
     */
    fun setCornerRadius(px: Float) {
        cornerRadius = px
        val floats = floatArrayOf(px, px, px, px, px, px, px, px)
        clipPath.reset()
        val rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.addRoundRect(rectF, floats, Path.Direction.CCW)
    }
}
