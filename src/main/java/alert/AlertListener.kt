package alert

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.Observer
import com.caldazo.avengers.floating.activity.FloatingCrosshairActivity
import com.caldazo.walkr.popup.MenuItemPresenter

/**
 * One callback class for several places; kind picks the job:
 * 7 a PopMenu's selection changed (target: MenuItemPresenter) -> its select mark follows;
 * 8 a LiveData value arrived (target: Observer or null) -> passed on to the observer.
 * Kinds 0 and 1 are settings rows' click actions (0 brightness control, 1 sight type).
 */
class AlertListener(val target: Any?, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            7 -> (target as MenuItemPresenter).refreshSelected(value as List<*>)
            8 -> {
                @Suppress("UNCHECKED_CAST")
                (target as Observer<Any?>?)?.onChanged(value)
            }
            // A settings row's click (target: its activity): 0 lets the app change the system
            // brightness, 1 opens the crosshair (sight) settings.
            0 -> (target as Activity).startActivity(
                Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + target.packageName))
            )
            1 -> (target as Activity).startActivity(Intent(target, FloatingCrosshairActivity::class.java))
            else -> {}
        }
    }
}
