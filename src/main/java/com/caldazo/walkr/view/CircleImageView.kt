/*
 * Draws its drawable as a circle cut from the image's centered square. When onDraw sees a new
 * drawable, it renders it to a bitmap, trims borderPadding from each side and calls updateShader,
 * which crops that bitmap square and fits a BitmapShader to diameter. diameter is the smaller view
 * side, taken in onSizeChanged and again in onDraw.
 */
package com.caldazo.walkr.view

import styleable.ThemeAttrs

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class CircleImageView(context: Context, attributeSet: AttributeSet?) : AppCompatImageView(context, attributeSet) {

    private val paint = Paint()
    private var diameter = 0

    private val borderPadding: Int
    private var sourceBitmap: Bitmap? = null
    private var lastDrawable: Drawable? = null

    /**
     * onDraw never calls super, so ImageView's own drawing is replaced by the shaded circle.
     */
    override fun getScaleType(): ScaleType {
        return SCALE_TYPE
    }

    init {
        val a = context.obtainStyledAttributes(attributeSet, ThemeAttrs.CircleImageView)
        borderPadding = a.getDimensionPixelOffset(0, 0)
        a.recycle()
        paint.isAntiAlias = true
    }

    /**
     * Crops sourceBitmap to its centered square, e.g. 300x200 starts at x 150-100=50 and takes
     * 200x200, stores that square back and scales the shader by diameter/side. With no bitmap, a
     * zero side or a failed createBitmap, the paint keeps its old shader.
     */
    fun updateShader() {
        val sourceBitmap = sourceBitmap ?: return

        var bmp: Bitmap? = null
        if (sourceBitmap.width != 0 && sourceBitmap.height != 0) {
            try {
                if (sourceBitmap.width >= sourceBitmap.height) {
                        bmp = Bitmap.createBitmap(sourceBitmap, sourceBitmap.width / 2 - sourceBitmap.height / 2, 0, sourceBitmap.height, sourceBitmap.height)
                } else {
                        bmp = Bitmap.createBitmap(sourceBitmap, 0, sourceBitmap.height / 2 - sourceBitmap.width / 2, sourceBitmap.width, sourceBitmap.width)
                }
            } catch (ignore: Exception) {}
        }

        val source = bmp
        if (source == null) return

        this.sourceBitmap = source

        val shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val matrix = Matrix()
        // While diameter is still 0 the scale is 0; onSizeChanged calls this again once the size
        // is known.
        val scale = diameter.toFloat() / source.width
        matrix.setScale(scale, diameter.toFloat() / source.height)
        shader.setLocalMatrix(matrix)
        paint.shader = shader
    }

    protected override fun onDraw(canvas: Canvas) {
        // Reference comparison, so the bitmap is rebuilt only when a different drawable object is
        // set.
        if (lastDrawable != drawable) {
            lastDrawable = drawable
            var source: Bitmap? = null
            val drawable = lastDrawable
            if (drawable != null) {
                val w = drawable.intrinsicWidth
                val h = drawable.intrinsicHeight
                // Drawables without a positive intrinsic size, and an OutOfMemoryError, leave
                // source null so nothing is drawn.
                if (w > 0 && h > 0) {
                    try {
                        val temp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(temp)
                        drawable.setBounds(0, 0, w, h)
                        drawable.draw(canvas)
                        // E.g. a 100x100 image with borderPadding 5 yields the 90x90 region
                        // starting at (5,5).
                        source = if (borderPadding == 0) temp else Bitmap.createBitmap(temp, borderPadding, borderPadding, w - 2 * borderPadding, h - 2 * borderPadding, null as Matrix?, false)
                    } catch (ignore: OutOfMemoryError) {
                    }
                }
            }
            sourceBitmap = source
            updateShader()
        }
        if (sourceBitmap == null) return
        if (!isInEditMode) {
            diameter = width
            if (height < diameter) diameter = height
        }
        // The circle sits at the top-left: a 120x80 view gives diameter 80 and centre (40,40).
        val radius = diameter / 2
        canvas.drawCircle(radius.toFloat(), radius.toFloat(), radius.toFloat(), paint)
    }

    /**
     * super.onMeasure is skipped: AT_MOST and EXACTLY take the full spec size, anything else falls
     * back to diameter, and the height always gets 2 extra pixels.
     */
    protected override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMeasureSpec = widthMeasureSpec
        val heightMeasureSpec = heightMeasureSpec

        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        if (widthSpecMode != MeasureSpec.AT_MOST && widthSpecMode != MeasureSpec.EXACTLY) {
            widthSpecSize = diameter
        }

        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        if (heightSpecMode != MeasureSpec.AT_MOST && heightSpecMode != MeasureSpec.EXACTLY) {
            heightSpecSize = diameter
        }
        heightSpecSize += 2
        setMeasuredDimension(widthSpecSize, heightSpecSize)
    }

    protected override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        diameter = w
        if (h < w) diameter = h
        val bitmap = sourceBitmap
        if (bitmap != null) {
            updateShader()
        }
    }

    /**
     * Saturation 0 turns the image gray; false sets the color filter to null.
     */
    fun setGray(isGray: Boolean) {
        var cf: ColorMatrixColorFilter? = null
        if (isGray) {
            val cm = ColorMatrix()
            cm.setSaturation(0F)
            cf = ColorMatrixColorFilter(cm)
        }
        colorFilter = cf
    }

    /**
     * invalidate leads to onDraw, where the reference check sees the new drawable and rebuilds the
     * shader.
     */
    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        invalidate()
    }

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        invalidate()
    }

    companion object {
        private val SCALE_TYPE = ScaleType.CENTER_CROP
    }
}
