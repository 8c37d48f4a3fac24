package com.caldazo.walkr.theme

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.caldazo.walkr.R

/** A toolbar with a back button and a title per page; a tap on a title shows its page of the pager. */
class ThemeTabToolbar(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    class TabTitle(val title: String)

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_theme_tab_toolbar, this, true)
        findViewById<View>(R.id.tab_toolbar_back).setOnClickListener {
            (it.context as? Activity)?.finish()
        }
    }

    /** Shows the titles; pager may be null for a screen without pages. */
    fun setup(pager: ViewPager?, vararg titles: TabTitle) {
        val container = findViewById<LinearLayout>(R.id.tab_toolbar_titles)
        container.removeAllViews()
        titles.forEachIndexed { index, tab ->
            val text = ThemeTextView(context, null)
            text.text = tab.title
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            text.setPadding(24, 0, 24, 0)
            if (pager != null) {
                text.setOnClickListener { pager.currentItem = index }
            }
            container.addView(text)
        }
    }
}
