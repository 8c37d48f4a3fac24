/*
 * Clamps a target point into the view's bounds on the main thread and reschedules itself, so the
 * window keeps following targetX and targetY until the view is collected.
 */
package com.caldazo.walkr.view

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import math.MathUtil
import java.lang.ref.WeakReference

// Keeps the floating window inside its bounds, re-checking every 10 ms while the view is alive.
internal class FloatingClampHandler(
    private val viewRef: WeakReference<FloatingView>,
) : Handler(Looper.getMainLooper()) {
    var targetX = 0
    var targetY = 0

    override fun handleMessage(msg: Message) {
        // Once the view is gone, pending what=1 messages are dropped and nothing is rescheduled,
        // which ends the loop.
        val value = viewRef.get() ?: run {
            removeMessages(1)
            return
        }

        value.floatingLayoutParams.x = MathUtil.clamp(targetX, value.bounds.left, value.bounds.right)
        value.floatingLayoutParams.y = MathUtil.clamp(targetY, value.bounds.top, value.bounds.bottom)
        value.updateWindowLayout()

        // Each pass queues a fresh what=1 message, so the loop keeps running.
        val msg1 = Message.obtain()
        msg1.what = 1
        msg1.arg1 = 2
        sendMessageAtTime(msg1, SystemClock.uptimeMillis() + 10L)
    }
}
