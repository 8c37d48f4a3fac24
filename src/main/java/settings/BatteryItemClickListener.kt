package settings

import android.view.View
import com.caldazo.avengers.battery.BatterySaveManager

/**
 * Click listener whose behaviour the kind picks. Kind 7: the switch of a battery saver row
 * (BatteryItemPresenter): on a row that is the active, enabled mode it turns the saver off;
 * otherwise it makes the row's mode current and turns the saver on. BatterySaveManager then
 * applies the mode and refreshes every row.
 */
class BatteryItemClickListener(val owner: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            7 -> {
                val presenter = owner as BatteryItemPresenter
                if (BatterySaveManager.saverEnabled && BatterySaveManager.saverMode == presenter.batteryType) {
                    BatterySaveManager.setSaverSwitch(false)
                } else {
                    BatterySaveManager.setSaverMode(presenter.batteryType)
                    BatterySaveManager.setSaverSwitch(true)
                }
            }
        }
    }
}
