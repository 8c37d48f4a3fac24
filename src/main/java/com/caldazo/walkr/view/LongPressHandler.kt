package com.caldazo.walkr.view

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.caldazo.walkr.view.FloatingView
import java.lang.ref.WeakReference

/**
 * The long-press timer of a FloatingView: message 0, sent on touch down, fires after the delay
 * unless the finger lifts or drags first. Then the press counts as a long press (no click on
 * release) and the content view gets a long click.
 */
class LongPressHandler(private val viewRef: WeakReference<FloatingView>) : Handler(Looper.getMainLooper()) {
    override fun handleMessage(msg: Message) {
        if (msg.what != 0) return
        val view = viewRef.get() ?: return
        view.longPressTriggered = true
        view.contentView?.performLongClick()
    }
}
