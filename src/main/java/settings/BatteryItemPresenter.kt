/*
 * Binds one battery-saver settings row and keeps its switch in step with BatterySaveManager. bind
 * fills the title, description and icon from the model's resource ids, sets the switch, and
 * registers as a listener, and unbind unregisters. The switch is shown on only when the saver mode
 * equals this row's batteryType and saving is enabled.
 */
package settings

import app.floating.setImageResId
import android.view.View
import android.widget.TextView
import app.model.Model
import com.caldazo.avengers.R
import com.caldazo.avengers.battery.BatteryInfo
import com.caldazo.avengers.battery.BatterySaveManager
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeSwitch

class BatteryItemPresenter(val batteryType: String) : Presenter(), BatteryInfo.BatteryInfoListener {
    val settingsClickListener = BatteryItemClickListener(this, 7)

    override fun bind(data: Model?) {
        // arg1 to arg3 must be Int resource ids. A null model throws at this cast, before the !!
        // on the next line is reached.
        view.findViewById<TextView>(R.id.item_title).setText(data?.arg1 as Int)
        view.findViewById<TextView>(R.id.item_desc).setText(data!!.arg2 as Int)
        view.findViewById<ThemeIcon>(R.id.item_icon).setImageResId(data.arg3 as Int)
        refreshSwitch()
        view.findViewById<View>(R.id.view_swicher)
            .setOnClickListener(settingsClickListener)
        BatterySaveManager.listeners.add(this)
    }

    override fun unbind() {
        BatterySaveManager.listeners.remove(this)
    }

    /**
     * This listener callback lets a change in the manager redraw the switch. Example: if saverMode
     * names another type, the switch is off even while saverEnabled is true.
     */
    override fun refreshSwitch() {
        BatterySaveManager.saverMode.let {
            if (it == batteryType) {
                view.findViewById<ThemeSwitch>(R.id.view_swicher).isChecked =
                    BatterySaveManager.saverEnabled
            } else {
                view.findViewById<ThemeSwitch>(R.id.view_swicher).isChecked = false
            }
        }
    }
}
