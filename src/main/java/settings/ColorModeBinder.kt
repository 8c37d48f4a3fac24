/*
 * Opens one of two settings dialogs for a memory-mode presenter and highlights the chosen option
 * in them. Type 0 opens the brightness dialog with callback kind 22, and any other type opens the
 * timeout dialog with kind 23, each shown through the presenter's fragment manager. colorMode
 * holds the current selection, also reachable as selection. The companion functions restyle eight
 * option rows: each row is first reset to the unselected look, and then the row whose value
 * matches is given the selected look. A value that matches no row leaves all rows unselected.
 */
package settings

import app.floating.setColorMode
import android.view.View
import app.alert.DialogActionListener
import app.clicks.ClickDispatcher
import com.caldazo.avengers.R
import com.caldazo.avengers.memory.presenter.MemoryModePresenter
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import dialog.ButtonDialogFragment

/**
 * Opens a choice dialog through the presenter's fragment manager. Each dialog gets a
 * SettingDialogCallbacks callback built with the same code as one of the two ClickDispatcher
 * variants.
 */
class ColorModeBinder(val presenter: MemoryModePresenter, val type: Int) :
    View.OnClickListener {
    /**
     * Only type 1 selects dispatcher kind 23; every other type, including 0, selects kind 22.
     */
    val clickListener = if (type == 1) ClickDispatcher(this, 23) else ClickDispatcher(
        this, 22
    )
    /**
     * The starting value 0 matches no option in either highlight function, so no row is
     * highlighted until a value is set.
     */
    var colorMode = 0

    /** The name the click dispatcher (kinds 22 and 23) gives [colorMode]. */
    var selection: Int
        get() = colorMode
        set(value) {
            colorMode = value
        }

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // Type 0 uses the brightness layout with DialogActionListener kind 10.
                val dialog = ButtonDialogFragment(R.layout.dialog_saver_brightness, true, true, DialogActionListener(
                    this, 10
                ))
                // The callbacks are assigned before showDialog, so they are already in place when
                // the dialog appears.
                dialog.callbacks = SettingDialogCallbacks(this, 22, presenter, dialog)
                dialog.showDialog(presenter.pContext.fragmentManager())
            }

            else -> {
                // Every type other than 0 uses the timeout layout with DialogActionListener kind
                // 11 and callback kind 23.
                val dialog2 = ButtonDialogFragment(R.layout.dialog_saver_timeout, true, true, DialogActionListener(
                    this, 11
                ))
                dialog2.callbacks = SettingDialogCallbacks(this, 23, presenter, dialog2)
                dialog2.showDialog(presenter.pContext.fragmentManager())
            }
        }
    }

    companion object {
        /** The click dispatcher's names for [applyThemeColors] and [applyAlternateThemeColors]. */
        @JvmStatic
        fun selectLevel(view: View, level: Int) = applyThemeColors(view, level)

        @JvmStatic
        fun selectDuration(view: View, duration: Int) = applyAlternateThemeColors(view, duration)

        @JvmStatic
        fun applyThemeColors(view: View, colorMode: Int) {
            // item10 to item80 hold the row layouts item_1_layout to item_8_layout, and item1 to
            // item8 hold their texts.
            val item10 = view.findViewById<ThemeRectRelativeLayout>(R.id.item_1_layout)
            val item20 = view.findViewById<ThemeRectRelativeLayout>(R.id.item_2_layout)
            val item30 = view.findViewById<ThemeRectRelativeLayout>(R.id.item_3_layout)
            val item40 = view.findViewById<ThemeRectRelativeLayout>(R.id.item_4_layout)
            val item50 = view.findViewById<ThemeRectRelativeLayout>(R.id.item_5_layout)
            val item60 = view.findViewById<ThemeRectRelativeLayout>(R.id.item_6_layout)
            val item70 = view.findViewById<ThemeRectRelativeLayout>(R.id.item_7_layout)
            val item80 = view.findViewById<ThemeRectRelativeLayout>(R.id.item_8_layout)
            val item1 = view.findViewById<ThemeTextView>(R.id.item_1)
            val item2 = view.findViewById<ThemeTextView>(R.id.item_2)
            val item3 = view.findViewById<ThemeTextView>(R.id.item_3)
            val item4 = view.findViewById<ThemeTextView>(R.id.item_4)
            val item5 = view.findViewById<ThemeTextView>(R.id.item_5)
            val item6 = view.findViewById<ThemeTextView>(R.id.item_6)
            val item7 = view.findViewById<ThemeTextView>(R.id.item_7)
            val item8 = view.findViewById<ThemeTextView>(R.id.item_8)
            // Every row is reset first, layouts to mode 1 and texts to mode 5, so a row
            // highlighted earlier does not stay highlighted.
            item10.setColorMode(1)
            item20.setColorMode(1)
            item30.setColorMode(1)
            item40.setColorMode(1)
            item50.setColorMode(1)
            item60.setColorMode(1)
            item70.setColorMode(1)
            item80.setColorMode(1)
            item1.setColorMode(5)
            item2.setColorMode(5)
            item3.setColorMode(5)
            item4.setColorMode(5)
            item5.setColorMode(5)
            item6.setColorMode(5)
            item7.setColorMode(5)
            item8.setColorMode(5)
            // Values 10 to 80 in steps of 10 map to rows 1 to 8. Example: colorMode 30 sets item30
            // (item_3_layout) to mode 2 and item3 to mode 0. A value such as 25 or 0 matches no
            // branch, so every row keeps the reset look.
            if (colorMode == 10) {
                item10.setColorMode(2)
                item1.setColorMode(0)
            } else if (colorMode == 20) {
                item20.setColorMode(2)
                item2.setColorMode(0)
            } else if (colorMode == 30) {
                item30.setColorMode(2)
                item3.setColorMode(0)
            } else if (colorMode == 40) {
                item40.setColorMode(2)
                item4.setColorMode(0)
            } else if (colorMode == 50) {
                item50.setColorMode(2)
                item5.setColorMode(0)
            } else if (colorMode == 60) {
                item60.setColorMode(2)
                item6.setColorMode(0)
            } else if (colorMode == 70) {
                item70.setColorMode(2)
                item7.setColorMode(0)
            } else if (colorMode == 80) {
                item80.setColorMode(2)
                item8.setColorMode(0)
            }
        }

        @JvmStatic
        fun applyAlternateThemeColors(view: View, colorMode: Int) {
            // This function reads the _0-suffixed ids, so it restyles a different set of eight
            // rows than applyThemeColors, using the same reset-then-highlight scheme.
            val item10 = view.findViewById<ThemeRectRelativeLayout>(R.id.item_1_layout_0)
            val item20 = view.findViewById<ThemeRectRelativeLayout>(R.id.item_2_layout_0)
            val item30 = view.findViewById<ThemeRectRelativeLayout>(R.id.item_3_layout_0)
            val item40 = view.findViewById<ThemeRectRelativeLayout>(R.id.item_4_layout_0)
            val item50 = view.findViewById<ThemeRectRelativeLayout>(R.id.item_5_layout_0)
            val item60 = view.findViewById<ThemeRectRelativeLayout>(R.id.item_6_layout_0)
            val item70 = view.findViewById<ThemeRectRelativeLayout>(R.id.item_7_layout_0)
            val item80 = view.findViewById<ThemeRectRelativeLayout>(R.id.item_8_layout_0)
            val item1 = view.findViewById<ThemeTextView>(R.id.item_1_0)
            val item2 = view.findViewById<ThemeTextView>(R.id.item_2_0)
            val item3 = view.findViewById<ThemeTextView>(R.id.item_3_0)
            val item4 = view.findViewById<ThemeTextView>(R.id.item_4_0)
            val item5 = view.findViewById<ThemeTextView>(R.id.item_5_0)
            val item6 = view.findViewById<ThemeTextView>(R.id.item_6_0)
            val item7 = view.findViewById<ThemeTextView>(R.id.item_7_0)
            val item8 = view.findViewById<ThemeTextView>(R.id.item_8_0)
            item10.setColorMode(1)
            item20.setColorMode(1)
            item30.setColorMode(1)
            item40.setColorMode(1)
            item50.setColorMode(1)
            item60.setColorMode(1)
            item70.setColorMode(1)
            item80.setColorMode(1)
            item1.setColorMode(5)
            item2.setColorMode(5)
            item3.setColorMode(5)
            item4.setColorMode(5)
            item5.setColorMode(5)
            item6.setColorMode(5)
            item7.setColorMode(5)
            item8.setColorMode(5)
            // The values 15, 30, 60, 300, 600, 900, 1200 and 1800 map in order to rows 1 to 8.
            // Example: 300 highlights row 4 (item40 and item4). Here 30 and 60 select rows 2 and
            // 3, while in applyThemeColors they select rows 3 and 6.
            if (colorMode == 15) {
                item10.setColorMode(2)
                item1.setColorMode(0)
            } else if (colorMode == 30) {
                item20.setColorMode(2)
                item2.setColorMode(0)
            } else if (colorMode == 60) {
                item30.setColorMode(2)
                item3.setColorMode(0)
            } else if (colorMode == 300) {
                item40.setColorMode(2)
                item4.setColorMode(0)
            } else if (colorMode == 600) {
                item50.setColorMode(2)
                item5.setColorMode(0)
            } else if (colorMode == 900) {
                item60.setColorMode(2)
                item6.setColorMode(0)
            } else if (colorMode == 1200) {
                item70.setColorMode(2)
                item7.setColorMode(0)
            } else if (colorMode == 1800) {
                item80.setColorMode(2)
                item8.setColorMode(0)
            }
        }
    }
}
