package app.alert

import android.view.View
import com.caldazo.avengers.R
import app.prefs.PrefsHolder
import settings.ColorModeBinder

/**
 * Fills the battery custom mode's choice dialogs (target: ColorModeBinder): kind 10 the
 * brightness levels, 11 the screen timeouts. The stored value is marked and each row reports its
 * tap to the binder's click listener.
 */
class DialogActionListener(private val binder: ColorModeBinder, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        if (kind == 10) {
            binder.colorMode = PrefsHolder.getInt("MODE_CUSTOM_BRIGHT", 20)
            ColorModeBinder.applyThemeColors(view, binder.colorMode)
            for (id in intArrayOf(
                R.id.item_1_layout, R.id.item_2_layout, R.id.item_3_layout, R.id.item_4_layout,
                R.id.item_5_layout, R.id.item_6_layout, R.id.item_7_layout, R.id.item_8_layout
            )) view.findViewById<View>(id).setOnClickListener(binder.clickListener)
        } else {
            binder.colorMode = PrefsHolder.getInt("MODE_CUSTOM_TIME_OUT", 15)
            ColorModeBinder.applyAlternateThemeColors(view, binder.colorMode)
            for (id in intArrayOf(
                R.id.item_1_layout_0, R.id.item_2_layout_0, R.id.item_3_layout_0, R.id.item_4_layout_0,
                R.id.item_5_layout_0, R.id.item_6_layout_0, R.id.item_7_layout_0, R.id.item_8_layout_0
            )) view.findViewById<View>(id).setOnClickListener(binder.clickListener)
        }
    }
}
