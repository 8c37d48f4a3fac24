/*
 * A dot placed relative to the drawing centre, with a radius and an optional bitmap, that reset()
 * respawns just beyond a random screen edge. Screen size, speed and radius limits are companion
 * statics shared by every Dot and written by MovingDotView.onMeasure. They must be set before
 * reset() or the Drawable constructor runs, since both read them.
 */
package com.caldazo.avengers.game.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import java.security.SecureRandom
import kotlin.math.sqrt
import kotlin.math.tan

class Dot {
    var bitmap: Bitmap? = null
    private var random: SecureRandom? = null
    var x = 0f
    var y = 0f
    var radius = 0f

    constructor()

    /**
     * Distance from the centre; e.g. (300, 400) gives 500.0.
     */
    fun distance(): Double {
        return sqrt((x * x + y * y).toDouble())
    }

    // Picks a random radius and places the dot just outside a random screen edge
    fun reset() {
        if (random == null) {
            random = SecureRandom()
        }
        random?.run {
            // The radius is taken from [minRadius, maxRadius) and truncated to whole pixels; min
            // 24 and max 48 with nextFloat 0.5 gives 36.
            radius = (nextFloat() * (maxRadius - minRadius) + minRadius).toInt()
                .toFloat()
        }
        // 0 to 359 picks the edge: under 90 top, under 180 right, under 270 bottom, otherwise
        // left.
        var divide = random?.nextInt(360)!!
        if (divide < 90) {
            // Beyond the top edge by the radius plus 0 to 49 extra pixels, so the dot starts off
            // screen.
            y = (-screenHeight / 2 - radius - random!!.nextInt(50)).toFloat()
            divide -= 45
            // Both arms yield the absolute tan of an angle in -45..44 degrees, so x lands in
            // 0..width/2; width 1080 and divide 30 give tan(15°)·540, about 144.
            x = ((if (divide < 0) -tan(divide * Math.PI / 180) else tan(divide * Math.PI / 180)) * screenWidth / 2).toInt()
                .toFloat()
        } else if (divide < 180) {
            x = (screenWidth / 2 + radius + random!!.nextInt(50)).toFloat()
            divide -= 135
            y = ((if (divide < 0) -tan(divide * Math.PI / 180) else tan(divide * Math.PI / 180)) * screenHeight / 2).toInt()
                .toFloat()
        } else if (divide < 270) {
            y = (screenHeight / 2 + radius + random!!.nextInt(50)).toFloat()
            divide -= 225
            x = ((if (divide < 0) tan(divide * Math.PI / 180) else -tan(divide * Math.PI / 180)) * screenWidth / 2).toInt()
                .toFloat()
        } else {
            x = (-screenWidth / 2 - radius - random!!.nextInt(50)).toFloat()
            divide -= 315
            y = ((if (divide > 0) -tan(divide * Math.PI / 180) else tan(divide * Math.PI / 180)) * screenHeight / 2).toInt()
                .toFloat()
        }
    }

    companion object {
        var screenWidth = 0
        var screenHeight = 0
        var speed = 0
        var maxRadius = 0
        var minRadius = 0
    }

    /**
     * A BitmapDrawable's bitmap is reused; other drawables are rasterised at their intrinsic size
     * (ARGB_8888 unless opaque), and a drawable without an intrinsic size leaves bitmap null, so
     * the dot is drawn as a circle.
     */
    constructor(drawable: Drawable?) {
        bitmap = if (drawable != null) {
            if (drawable is BitmapDrawable) {
                drawable.bitmap
            } else {
                val width = drawable.intrinsicWidth
                val height = drawable.intrinsicHeight
                if (width <= 0 || height <= 0) {
                    null
                } else {
                    drawable.setBounds(0, 0, width, height)
                    val bitmap = Bitmap.createBitmap(width, height,
                        if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565)
                    val canvas = Canvas(bitmap)
                    drawable.draw(canvas)
                    bitmap
                }
            }
        } else {
            null
        }
        reset()
    }
}
