package settings

import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.avengers.memory.presenter.MemoryModePresenter
import dialog.BaseDialogFragment
import app.util.Helpers
import app.prefs.PrefsHolder
import dialog.InputListener

/**
 * The app's dialog callbacks; kind picks the job:
 * 1 the about/"clear" message of a settings row (target: SettingItem2) only closes;
 * 22 and 23 the battery custom mode's brightness and screen-timeout choices (target:
 * ColorModeBinder, extra: its MemoryModePresenter): OK stores the picked value and shows it.
 */
class SettingDialogCallbacks(
    private val target: Any,
    private val kind: Int,
    private val extra: Any?,
    private val dialog: BaseDialogFragment
) : InputListener {

    override fun onConfirm() {
        when (kind) {
            22 -> {
                val level = (target as ColorModeBinder).colorMode
                Helpers.putInt(PrefsHolder.sp, "MODE_CUSTOM_BRIGHT", level)
                (extra as MemoryModePresenter).view
                    .findViewById<TextView>(R.id.mode_custom_brightness_value)?.text = "" + level
            }
            23 -> {
                val time = (target as ColorModeBinder).colorMode
                Helpers.putInt(PrefsHolder.sp, "MODE_CUSTOM_TIME_OUT", time)
                (extra as MemoryModePresenter).view
                    .findViewById<TextView>(R.id.mode_custom_timeout_value)?.text =
                    if (time < 60) "${time}s" else "${time / 60}min"
            }
        }
        dialog.dismissAllowingStateLoss()
    }

    override fun onCancel() {
        dialog.dismissAllowingStateLoss()
    }
}
