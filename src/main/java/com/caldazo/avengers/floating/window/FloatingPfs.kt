/*
 * Shows a single text value in a floating window driven by the Choreographer. createView picks a
 * layout by size preference, resets frameCount and lastTime, and posts frameCallback for the next
 * frame. It also schedules delayedRunnable 1000 ms later on the main handler. release removes
 * both.
 */
package com.caldazo.avengers.floating.window

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.widget.TextView
import com.caldazo.avengers.R
import app.util.Helpers
import task.DelayedRunnable
import app.adapter.Prefs

class FloatingPfs : FloatingView2 {
    lateinit var view: View
    var textView: TextView? = null
    @JvmField
    val choreographer: Choreographer = Choreographer.getInstance()
    val handler = Handler(Looper.getMainLooper())
    @JvmField
    var frameCount = 0
    var lastTime = 0L
    val frameCallback = FrameTicker(this)
    val delayedRunnable = DelayedRunnable(this, 15)

    override fun getName(): String = "key_floating_pfs"

    override fun createView(context: Context): View {
        this.view = when (Prefs.getSize("key_floating_pfs")) {
            "floating_size_small" -> Helpers.inflate(context, R.layout.floating_content_pfs_small, null, "inflate(...)")
            "floating_size_large" -> Helpers.inflate(context, R.layout.floating_content_pfs_large, null, "inflate(...)")
            "floating_size_x_large" -> Helpers.inflate(context, R.layout.floating_content_pfs_x_large, null, "inflate(...)")
            "floating_size_xx_large" -> Helpers.inflate(context, R.layout.floating_content_pfs_xx_large, null, "inflate(...)")
            else -> Helpers.inflate(context, R.layout.floating_content_pfs, null, "inflate(...)")
        }
        this.textView = view.findViewById(R.id.text_cpu_temp)
        // Both values are reset before the callback is posted, so counting starts from this view's
        // creation.
        this.frameCount = 0
        this.lastTime = System.currentTimeMillis()
        this.choreographer.postFrameCallback(frameCallback)
        handler.postDelayed(delayedRunnable, 1000L)
        return this.view
    }

    override fun release() {
        this.choreographer.removeFrameCallback(frameCallback)
        // Removes only delayedRunnable, not any other messages on handler.
        this.handler.removeCallbacks(delayedRunnable)
    }
}
