/*
 * A single-line text field whose text color follows the app theme. It registers with ThemeColors,
 * reads color mode and font options from XML attributes, and recolors itself in onThemeChanged.
 * The Done key is handled by an EditorActionHandler built around the field, and setInputLength
 * swaps in one length cap.
 */
package com.caldazo.walkr.theme

import styleable.ThemeAttrs
import drawable.EditorActionHandler
import drawable.ThemeAware
import drawable.ThemeColors

import android.content.Context
import android.graphics.Typeface
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.inputmethod.EditorInfo

import androidx.appcompat.widget.AppCompatEditText

import java.util.Arrays

class ThemeEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs, 0), ThemeAware {

    /**
     * Setting this recolors the text at once with the theme color for the new mode, and
     * onThemeChanged reuses it later.
     */
    var colorMode: Int = 5
        set(value) {
            field = value
            setTextColor(ThemeColors.getThemeColor(field, 0))
        }

    init {
        imeOptions = EditorInfo.IME_ACTION_DONE
        gravity = Gravity.CENTER_VERTICAL
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.END

        // Registration happens before the attributes are read, so later theme switches reach
        // onThemeChanged.
        ThemeColors.addThemeListener(this)
        val a = context.obtainStyledAttributes(attrs, ThemeAttrs.editText)
        colorMode = a.getInteger(0, 5)
        val isDefaultFont = a.getBoolean(2, true)
        setTextColor(ThemeColors.getThemeColor(colorMode, 0))
        setHintTextColor(ThemeColors.dividerColor)
        // The custom font applies only when ThemeColors.nightCache is set and the default-font
        // attribute (index 2, default true) is on. Otherwise the system default is shown in bold.
        if (ThemeColors.nightCache && isDefaultFont) {
            val fontPath = a.getString(1) ?: "fonts/marvel.ttf"
            typeface = ThemeColors.getTypeface(fontPath)
        } else {
            setTypeface(null, Typeface.BOLD)
        }
        includeFontPadding = false
        a.recycle()
        setOnEditorActionListener(EditorActionHandler(this))
    }

    override fun onThemeChanged(force: Boolean) {
        setTextColor(ThemeColors.getThemeColor(colorMode, 0))
    }

    /**
     * Never returns null: unset text gives an empty string.
     */
    fun getString() = text?.toString() ?: ""

    /**
     * Any existing LengthFilter is dropped first, so repeated calls replace the cap instead of
     * stacking. Other filters keep their order and the new cap goes last. For example, [caps,
     * length 10] with maxLength 20 becomes [caps, length 20].
     */
    fun setInputLength(maxLength: Int) {
        val filters = filters.filter { it !is InputFilter.LengthFilter }.toTypedArray()
        val filterArrayStart = filters.size
        val newFilters = Arrays.copyOf(filters, filterArrayStart + 1)
        newFilters[filterArrayStart] = InputFilter.LengthFilter(maxLength)
        setFilters(newFilters)
    }

}
