/*
 * Sets up the timer window's duration picker. It highlights the tile whose numeric tag equals
 * Prefs.getTimerDuration() and gives every tile a ViewClickListener that holds the full id array.
 * Opening the window through needsAccessibility resets the saved start time.
 */
package com.caldazo.avengers.floating.activity

import app.floating.setColorMode
import android.os.Bundle
import android.view.View
import com.caldazo.avengers.R
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import app.adapter.Prefs
import app.setting.ViewClickListener

class FloatingTimerActivity : FloatingBaseActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun getWindowClass(): Class<*> = model.floatingClass

    /**
     * Always returns false after the reset.
     */
    override fun needsAccessibility(): Boolean {
        // Restart the timer from now
        Prefs.startTimeMillis = System.currentTimeMillis()
        return false
    }

    override fun getPrefKey(): String = model.key

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindModelInfo()

        val colors = arrayOf(R.id.timer_normal, R.id.timer_1, R.id.timer_2, R.id.timer_3, R.id.timer_4,
                R.id.timer_5, R.id.timer_7, R.id.timer_10,
                R.id.timer_15, R.id.timer_20, R.id.timer_30, R.id.timer_pause)
        for (i in colors.indices) {
            val colorLayout = findViewById<ThemeRectRelativeLayout>(colors[i])
            // Each tile's tag must be a String that holds an integer. Any other tag type throws
            // ClassCastException and a non-numeric string throws NumberFormatException. A tile
            // tagged "15" is highlighted when the saved duration is 15.
            val id = Integer.parseInt(colorLayout.tag as String)
            if (id == Prefs.getTimerDuration()) {
                // Colour mode 5 marks the selected tile and mode 0 its first child. That child
                // must be a ThemeTextView or the cast throws.
                colorLayout.setColorMode(5)
                val imageView = colorLayout.getChildAt(0) as ThemeTextView
                imageView.setColorMode(0)
            }
        }
        for (i in colors.indices) {
            // Each tile gets its own listener, built with the same id array and code 8.
            findViewById<View>(colors[i]).setOnClickListener(ViewClickListener(colors, 8, this))
        }

        bindClickListeners()
    }

    override val contentLayoutId2 = R.layout.activity_floating_timer
}
