package com.caldazo.avengers.floating.activity

import android.view.View
import app.adapter.Prefs

/**
 * Size and colour taps of a floating settings page: kinds 8, 9, 10, 0 and 1 pick the sizes small
 * to xx-large, kinds 2 to 7 the colours black, white, green, blue, yellow and purple. The choice
 * is stored under the page's pref key and applied at once.
 */
internal class ClickHandler(
    private val activity: FloatingBaseActivity,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val key = activity.getPrefKey()
        when (kind) {
            8 -> selectSize(key, "floating_size_small")
            9 -> selectSize(key, "floating_size_normal")
            10 -> selectSize(key, "floating_size_large")
            0 -> selectSize(key, "floating_size_x_large")
            1 -> selectSize(key, "floating_size_xx_large")
            2 -> selectColor(key, "color_black")
            3 -> selectColor(key, "color_white")
            4 -> selectColor(key, "color_green")
            5 -> selectColor(key, "color_blue")
            6 -> selectColor(key, "color_yellow")
            else -> selectColor(key, "color_purple")
        }
    }

    private fun selectSize(key: String, size: String) {
        Prefs.putSize(key, size)
        activity.selectSize(size)
    }

    private fun selectColor(key: String, color: String) {
        Prefs.putColor(key, color)
        activity.selectColor(color)
    }
}
