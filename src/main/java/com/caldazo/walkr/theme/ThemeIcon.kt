/*
 * An image view that tints one drawable resource with a theme color and shows the tinted copy.
 * Changing colorMode, fixedColor, imageResId or pieIndex, or a theme change, calls updateImage.
 * updateImage picks the color and checks a per-view cache keyed by color; on a miss it decodes the
 * resource and redraws it through a lighting filter. The constructor assigns three properties in
 * turn, so updateImage runs once for each assignment.
 */
package com.caldazo.walkr.theme

import styleable.ThemeAttrs
import drawable.BitmapCacheEntry
import drawable.ThemeAware
import drawable.ThemeColors

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.util.SparseArray

import androidx.appcompat.widget.AppCompatImageView

open class ThemeIcon @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), ThemeAware {

    private var paint: Paint? = null
    /**
     * The key is the final color. Each entry records the resource it was tinted from, so there is
     * one entry per color, and tinting a different resource in that color overwrites it.
     */
    private val bitmapCache = SparseArray<BitmapCacheEntry>()

    var colorMode = 0
        set(value) {
            field = value
            updateImage()
        }

    var fixedColor = -1024
        set(value) {
            field = value
            updateImage()
        }

    var imageResId = 0
        set(value) {
            field = value
            updateImage()
        }

    var pieIndex = 0
        set(value) {
            field = value
            updateImage()
        }

    init {
        ThemeColors.addThemeListener(this)
        val a = context.obtainStyledAttributes(attrs, ThemeAttrs.icon, 0, 0)
        colorMode = a.getInteger(0, 5)
        fixedColor = a.getColor(1, -1024)
        imageResId = a.getResourceId(2, 0)
        a.recycle()
    }

    fun updateImage() {
        if (imageResId == 0) {
            setImageDrawable(null)
            return
        }

        // -1 shows the resource untinted.
        if (colorMode == -1) {
            setImageResource(imageResId)
            return
        }

        var color = ThemeColors.getThemeColor(colorMode, pieIndex)
        if (fixedColor != -1024) {
            color = fixedColor
        }

        // A cache hit needs both the same color and the same resource; anything else rebuilds the
        // bitmap below.
        val cached = bitmapCache[color]
        if (cached != null && cached.resId == imageResId) {
            setImageDrawable(cached.drawable)
            return
        }

        // Any decode failure becomes null, and then the current image is left as it is.
        val src =
            try {
                BitmapFactory.decodeResource(resources, imageResId)
            } catch (e: Throwable) {
                null
            }

        var desc: Bitmap? = null
        if (src != null && src.width > 0 && src.height > 0) {
            try {
                desc = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(desc)
                // The filter multiplies each RGB channel by the color's channel. For example, a
                // white pixel becomes the color itself and a mid-grey pixel about half of it. The
                // paint alpha then applies the color's alpha.
                val colorFilter = LightingColorFilter(color, 0)
                if (paint == null) {
                    paint = Paint()
                    paint!!.isAntiAlias = true
                    paint!!.isFilterBitmap = true
                    paint!!.isDither = true
                }
                paint!!.colorFilter = colorFilter
                paint!!.alpha = Color.alpha(color)
                canvas.drawBitmap(src, 0f, 0f, paint)
            } catch (e: Throwable) {
            }
        }

        if (desc != null) {
            val drawable = BitmapDrawable(resources, desc)
            setImageDrawable(drawable)
            // Only bitmaps that were built are cached.
            bitmapCache.put(color, BitmapCacheEntry(imageResId, drawable))
        }
    }

    override fun onThemeChanged(force: Boolean) {
        updateImage()
    }

}
