/*
 * Drives the dark-mode dialog for DarkModeItem in two steps chosen by index. Index 0 shows a
 * ButtonDialogFragment built from the theme layout, passing it a second instance with index 1 and
 * a dismiss callback. The index 1 instance is invoked with a view holding the day, night and
 * system radio views. It wires them to the item's shared click listener, groups them in a new
 * TypedWrapper stored on the item, and checks the current mode.
 */
package app.setting

import android.os.Build
import android.view.View
import app.floating.control.MenuActionTask
import app.ui.AppSettings
import app.wrapper.TypedWrapper
import com.caldazo.walkr.view.RadioView
import dialog.ButtonDialogFragment
import app.prefs.PrefsHolder

class ThemeAction(private val item: DarkModeItem, private val index: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (index) {
            0 -> {
                val fragment = ButtonDialogFragment(
                    R.layout.dialog_theme,
                    false,
                    false,
                    ThemeAction(item, 1)
                )
                fragment.dismissCallback = MenuActionTask(item, 1)
                fragment.show(item.pContext.activity())
            }
            else -> {
                val themeModeDay = view.findViewById<RadioView>(R.id.theme_mode_day)
                val themeModeNight = view.findViewById<RadioView>(R.id.theme_mode_night)
                val themeModeSystem = view.findViewById<RadioView>(R.id.theme_mode_system)
                themeModeDay.setOnClickListener(item.clickListener)
                themeModeNight.setOnClickListener(item.clickListener)
                themeModeSystem.setOnClickListener(item.clickListener)
                // A new group is built each time this runs and replaces the item's previous one.
                item.darkRadioGroup = TypedWrapper(17)
                item.darkRadioGroup.addRadioView(themeModeDay)
                item.darkRadioGroup.addRadioView(themeModeNight)
                item.darkRadioGroup.addRadioView(themeModeSystem)
                // Following the system night mode is only offered above Android 9
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    view.findViewById<View>(R.id.theme_mode_system_container).visibility = View.GONE
                } else {
                    view.findViewById<View>(R.id.theme_mode_system_container).visibility = View.VISIBLE
                }
                // The stored follow-system flag wins over the night state, so with the flag set
                // the system option is checked even when night mode is on. With neither set, day
                // is checked.
                if (PrefsHolder.sp.getBoolean("KEY_NIGHT_MODE_BY_SYSTEM", false)) {
                    item.darkRadioGroup.checkOnly(themeModeSystem)
                } else if (AppSettings.isNightMode()) {
                    item.darkRadioGroup.checkOnly(themeModeNight)
                } else {
                    item.darkRadioGroup.checkOnly(themeModeDay)
                }
            }
        }
    }

}
