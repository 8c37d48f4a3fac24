package com.caldazo.walkr.view

import android.view.View

/**
 * Posted while a floating view moves: kind 1 shows its content again once the window has a
 * position (the content is kept hidden until then, so no frame shows it in the wrong place).
 */
internal class MonitorListener(private val floatingView: FloatingView, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 1) {
            floatingView.contentView?.visibility = View.VISIBLE
        }
    }
}
