package settings

import android.widget.TextView
import app.model.Model
import com.caldazo.avengers.R
import com.caldazo.avengers.floating.window.BatteryCallback
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.presenter.Presenter

/**
 * BATTERY_FLOATING row: the battery level, refreshed by AppManager's battery updates while the row
 * is bound (BatteryCallback kind 2 calls refresh).
 */
class FloatingWindowRefresher : Presenter() {
    val batteryCallback = BatteryCallback(this, 2)

    override fun bind(model: Model?) {
        refresh()
        AppManager.addBatteryListener(batteryCallback)
    }

    override fun unbind() {
        AppManager.removeBatteryListener(batteryCallback)
    }

    fun refresh() {
        view.findViewById<TextView>(R.id.battery_floating_level).text = "${AppManager.battery.level}%"
    }
}
