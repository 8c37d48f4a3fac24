/*
 * Forwards each switch toggle to the check handler of whichever bean the presenter holds at that
 * moment.
 */
package app.setting

import android.widget.CompoundButton
import com.caldazo.walkr.theme.ThemeSwitch

class ThemeSwitchListener(
    private val presenter: BaseSettingItem,
    private val switchView: ThemeSwitch
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        presenter.bean.check?.invoke(switchView, isChecked)
    }
}
