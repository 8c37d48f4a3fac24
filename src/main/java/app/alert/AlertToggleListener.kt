package app.alert

import app.adapter.AdHelper
import com.caldazo.walkr.theme.ThemeSwitch
import app.prefs.PrefsHolder

/**
 * A settings row's switch. Kind 0 is the temperature unit: checked means Fahrenheit, so Celsius is
 * stored as the opposite of the switch.
 */
class AlertToggleListener(private val kind: Int) : (ThemeSwitch, Boolean) -> Unit {
    override fun invoke(switch: ThemeSwitch, checked: Boolean) {
        when (kind) {
            0 -> AdHelper.putBooleanPref(PrefsHolder.sp, "key_temp_celsius", !checked)
        }
    }
}
