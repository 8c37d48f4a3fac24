/*
 * A settings sheet built on SheetBase that shows one SettingItem's two icons, title and subtitle,
 * with a close button. SheetBase.show inflates the shared frame and then this sheet's layout into
 * sheet_content before calling setupContent, so the views looked up here already exist when it
 * runs.
 */
package com.caldazo.walkr.setting

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.clicks.ClickDispatcher
import com.caldazo.walkr.R
import com.caldazo.walkr.sheet.SheetBase
import app.setting.SettingItem

class SettingMeowBasePresenter {

    /**
     * Must be built in code with a Context and a SettingItem, since it has no XML-inflation
     * constructor.
     */
    @SuppressLint("ViewConstructor")
    internal class SheetMeow(context: Context, private val content: SettingItem) : SheetBase(context) {
        /** The entry shown; its positiveText is the store package the sheet's button opens. */
        val item: SettingItem get() = content

        override fun setupContent() {
            val container = findViewById<View>(R.id.sheet_content)
            // The cast fails with ClassCastException unless sheet_content's parent gives it
            // margin-capable layout params; zeroing the margins lets this content fill the frame's
            // content area edge to edge.
            val params = container.layoutParams as ViewGroup.MarginLayoutParams
            // Writing the params back is what makes the view apply the changed margins.
            params.setMargins(0, 0, 0, 0)
            container.layoutParams = params
            findViewById<ImageView>(R.id.icon).setImageResource(content.icon)
            findViewById<ImageView>(R.id.secondary_icon).setImageResource(content.secondaryIcon)
            findViewById<TextView>(R.id.title).setText(content.title)
            findViewById<TextView>(R.id.subtitle).setText(content.subtitle)
            findViewById<View>(R.id.tool_close).setOnClickListener(ClickDispatcher(this, 8))
        }

        override fun getLayoutId(): Int {
            return R.layout.layout_setting_meow
        }
    }
}
