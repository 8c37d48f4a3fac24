/*
 * Shows a single info string: getLayoutId supplies sheet_text_info and setupContent writes info
 * into its text_info TextView.
 */
package com.caldazo.avengers.sheet

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.walkr.sheet.SheetBase

@SuppressLint("ViewConstructor")
class SheetTextInfo(context: Context, @JvmField val info: String) : SheetBase(context) {

    override fun getLayoutId() = R.layout.sheet_text_info

    override fun setupContent() {
        findViewById<TextView>(R.id.text_info).text = info
    }
}
