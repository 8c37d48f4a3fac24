/*
 * Draws a rounded progress bar that fills bottom-up when the view is taller than it is wide, and
 * left-to-right otherwise, over a rounded background. Colors are recomputed by updateColors
 * whenever a color property changes or ThemeColors reports a theme change. updateProgress stores
 * the new value and then does one of two things once the view has a width: it rebuilds
 * progressRect and clipRect through updateRects, or it restarts a 300 ms animator. onDraw sizes
 * the rectangles on its first pass, because the size is unknown at construction.
 */
package com.caldazo.walkr.theme

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import animation.AnimationListener
import drawable.ThemeAware
import drawable.ThemeColors
import drawable.ViewAnimationUpdater
import styleable.ThemeAttrs
import math.MathUtil

class ThemeProgressbar(context: Context, attr: AttributeSet?) : View(context, attr, 0), ThemeAware {

    companion object {
        const val DEFAULT_OFFSET = 0
    }

    private val fillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * The JVM name is changed because the property's generated setter, setProgress(long), would
     * clash with the setProgress(Long) function declared below.
     */
    @set:JvmName("setProgressValue")
    var progress: Long = 0
    var previousProgress: Long = 0
    private val backgroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val progressRect: RectF = RectF()
    private val clipRect: RectF = RectF()
    private val backgroundRect: RectF = RectF()
    private val animator = ValueAnimator.ofFloat(0f, 1f)
    private val cornerRadius: Int
    private val clipEnabled: Boolean

    var max: Long = 100L
        set(value) {
            // A zero max is replaced with 100 so the progress/max divisions in updateRects never
            // divide by zero. The current progress is then re-applied so the bar is resized for
            // the new max.
            field = if (value == 0L) 100 else value
            setProgress(progress)
        }

    var colorMode: Int = 0
        set(value) {
            field = value
            updateColors()
        }

    var pieIndex: Int = 0
        set(value) {
            field = value
            updateColors()
        }

    var fixedColor: Int = 0
        set(value) {
            field = value
            updateColors()
        }

    var backgroundFixColor: Int = 0
        set(value) {
            field = value
            updateColors()
        }

    var backgroundColorMode: Int = 0
        set(value) {
            field = value
            updateColors()
        }

    init {
        val typedArray = context.obtainStyledAttributes(attr, ThemeAttrs.themeProgressbar)
        colorMode = typedArray.getInteger(1, 2)

        this.cornerRadius = typedArray.getDimensionPixelOffset(4, 0)

        this.fixedColor = typedArray.getColor(2, -1024)
        this.backgroundFixColor = typedArray.getColor(0, -1024)
        this.backgroundColorMode = 1
        clipEnabled = typedArray.getBoolean(3, false)
        typedArray.recycle()

        ThemeColors.addThemeListener(this)
        updateColors()

        animator.duration = 300
        animator.addUpdateListener(ViewAnimationUpdater(this, 0))
        animator.addListener(AnimationListener(this, 1))
    }

    fun updateProgress(progress: Long, animation: Boolean) {
        previousProgress = this.progress
        this.progress = progress
        // Before layout the width is 0, so only the values are kept and onDraw builds the
        // rectangles later.
        if (width == 0) return

        if (!animation) {
            updateRects()
            invalidate()
            return
        }

        animator.let {
            if (it.isRunning) it.cancel()
            it.start()
        }
    }

    fun updateColors() {
        // -1024 marks a color that is not set; the background then defaults to the fixed color at 15% alpha
        with(backgroundPaint) { if (fixedColor != -1024) {
            fillPaint.color = fixedColor
            // (0xFFFFFF and fixedColor) drops the alpha byte, so the addition only fills the top
            // byte. That byte is 0.15 × 255 = 38.25, passed through MathUtil.round and shifted
            // left by 24.
            color = if (backgroundFixColor != -1024) backgroundFixColor else (0xFFFFFF and fixedColor) + (MathUtil.round(0.15f * 255).toInt() shl 24)
        } else {
            fillPaint.color = ThemeColors.getThemeColor(colorMode, pieIndex)
            color = if (backgroundFixColor != -1024) backgroundFixColor else ThemeColors.getThemeColor(backgroundColorMode, pieIndex)
        }
        }
        invalidate()
    }

    fun updateRects() {
        val tmp = progressRect
        if (progress == 0L) {
            if (height > width) {
                tmp.top = height.toFloat()
            } else {
                tmp.right = 0F
            }
            return
        }
        // In both orientations clipRect spans the exact progress length, while progressRect is
        // never shorter than the bar's thickness, so its rounded ends keep their shape. For
        // example, a 300×30 bar with max 100 and progress 5 gets clipRect.right 15 but
        // progressRect.right 30.
        if (height > width) {
            clipRect.right = tmp.right
            clipRect.top = height.toFloat() - progress.toFloat() / max * height
            clipRect.bottom = tmp.bottom
            clipRect.left = tmp.left
            tmp.top = height.toFloat() - (progress.toFloat() / max * height).let { if (it < width) width.toFloat() else it }
        } else {
            val progressWidth = progress.toFloat() / max * width
            clipRect.right = progressWidth
            clipRect.top = tmp.top
            clipRect.bottom = tmp.bottom
            clipRect.left = tmp.left
            tmp.right = progressWidth.let { if (it < height) height.toFloat() else it }
        }
    }

    override fun onThemeChanged(isNightMode: Boolean) {
        updateColors()
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val tmpBg = backgroundRect
        // 0 右边 就是没有初始化
        if (tmpBg.right == 0F) {
            // 宽高
            tmpBg.right = width.toFloat()
            tmpBg.bottom = height.toFloat()

            val tmpProgress = progressRect
            if (height > width) {
                // 前景
                tmpProgress.right = width.toFloat()
                tmpProgress.bottom = height.toFloat()
            } else {
                tmpProgress.bottom = height.toFloat()
            }
            // Now that the width is non-zero, this reaches updateRects and invalidate, so the
            // foreground is placed from the stored progress.
            setProgress(progress)
        }

        // The default corner radius is the shorter side divided by 3.1, e.g. 30 / 3.1 ≈ 9.68 for a
        // 300×30 bar. A positive cornerRadius attribute replaces it.
        val radius = (if (tmpBg.height() > tmpBg.width()) tmpBg.width() else tmpBg.height()) / 3.1f
        val cornerRadius = if (cornerRadius > 0) cornerRadius.toFloat() else radius

        // 背景
        canvas.drawRoundRect(tmpBg, cornerRadius, cornerRadius, backgroundPaint)
        // When clipRect is narrower than two corner radii and the foreground is non-empty, only
        // the part of the stretched foreground inside clipRect is drawn. A true clipEnabled
        // attribute skips this.
        if (clipRect.width() < cornerRadius * 2 && progressRect.width() > 0 && !clipEnabled) {
            canvas.clipRect(clipRect)
        }
        // 前景
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, fillPaint)
    }

    fun setProgress(progress: Long) {
        updateProgress(progress, false)
    }
}
