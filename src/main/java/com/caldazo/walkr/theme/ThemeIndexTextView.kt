/*
 * Lays out two theme text views side by side: the first shows the text's first character and the
 * second shows the rest, and both share one text size and font. XML attributes supply the text,
 * the size and an optional fixed color for the first character. Without a fixed color, the first
 * character uses color mode 2 while the rest uses mode 5.
 */
package com.caldazo.walkr.theme

import styleable.ThemeAttrs

import drawable.ThemeColors

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout

/**
 * 首字符与其余文字分开显示，首字符使用单独的颜色
 */
class ThemeIndexTextView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs, 0) {

    /**
     * Both views are created in field initializers that run before init, so the setText call in
     * init can already write to them.
     */
    private val firstTextView = ThemeTextView(context, null)
    private val secondTextView = ThemeTextView(context, null)
    private var indexTextSize = 0
    private var text = ""

    fun getText(): String = text

    init {
        orientation = HORIZONTAL
        val a = context.obtainStyledAttributes(attrs, ThemeAttrs.indexTextView)
        val str = a.getString(2) ?: ""
        setText(str)
        // The default size is the space2 dimension in pixels; setTextSize below uses pixel units,
        // so the size is not scaled a second time.
        indexTextSize = a.getDimensionPixelSize(
            1,
            resources.getDimensionPixelSize(R.dimen.space2)
        )
        val fixedColor = a.getColor(0, -1024)
        a.recycle()

        firstTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, indexTextSize.toFloat())
        secondTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, indexTextSize.toFloat())
        if (fixedColor != -1024) {
            firstTextView.fixedColor = fixedColor
        } else {
            firstTextView.colorMode = 2
        }
        // The second view always uses mode 5, even when a fixed color is given for the first
        // character.
        secondTextView.colorMode = 5

        if (text.isNotEmpty()) {
            firstTextView.text = text.substring(0, 1)
            secondTextView.text = text.substring(1)
        }
        addView(firstTextView)
        addView(secondTextView)
    }

    /**
     * The first character goes to the first view, the rest to the second: "Hi" gives "H" and "i",
     * "A" gives "A" and "".
     */
    fun setText(str: String) {
        text = str
        if (str.isNotEmpty()) {
            firstTextView.text = str.substring(0, 1)
            secondTextView.text = str.substring(1)
        } else {
            firstTextView.text = ""
            secondTextView.text = ""
        }
    }

    fun setText(resId: Int) {
        setText(resources.getString(resId))
    }

    /**
     * Both halves get the typeface that ThemeColors.getTypeface returns for the same font path.
     */
    fun setFont(font: String) {
        firstTextView.typeface = ThemeColors.getTypeface(font)
        secondTextView.typeface = ThemeColors.getTypeface(font)
    }

    /**
     * The size is in pixels and applies to both halves, not only to the first character.
     */
    fun setIndexTextSize(size: Int) {
        indexTextSize = size
        firstTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, indexTextSize.toFloat())
        secondTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, indexTextSize.toFloat())
    }

}
