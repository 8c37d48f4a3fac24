/*
 * Inflates the toolbar layout into itself, makes the white_back view finish the hosting Activity
 * when clicked, and hides the up, down and ok views.
 */
package com.caldazo.walkr.theme

import com.caldazo.walkr.R

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

/**
 * 支持Theme的Toolbar
 */
class ThemeToolbar(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_theme_toolbar, this, true)
        // The as? cast makes the click do nothing when the view's context is not an Activity.
        findViewById<View>(R.id.white_back).setOnClickListener {
            (it.context as? Activity)?.finish()
        }
        findViewById<View>(R.id.white_up).visibility = View.GONE
        findViewById<View>(R.id.white_down).visibility = View.GONE
        findViewById<View>(R.id.white_ok).visibility = View.GONE
    }

}
