package app.alert

import android.view.View
import app.adapter.AdHelper
import com.caldazo.walkr.theme.ThemeSwitch
import app.prefs.PrefsHolder

/**
 * The temperature alert switches: kind 0 the CPU alert, 1 the battery alert. The switch has
 * already toggled when the click arrives, so its state is what is stored.
 */
class SwitchClickListener(private val switch: ThemeSwitch, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        AdHelper.putBooleanPref(
            PrefsHolder.sp,
            if (kind == 0) "temperature_enable_cpu" else "temperature_enable_battery",
            switch.isChecked
        )
    }
}
