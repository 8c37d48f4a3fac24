/*
 * Shows a number dialog filled with the stored CPU or battery threshold. ThresholdInputCallback
 * then checks, saves and displays whatever the user confirms.
 */
package app.alert

import android.text.InputType
import android.view.View
import android.widget.TextView
import app.adapter.Prefs
import com.caldazo.avengers.R
import com.caldazo.avengers.setting.TemperatureAlertActivity
import dialog.InputDialogFragment

/**
 * Opens the threshold input dialog. Mode 0 edits the CPU threshold,
 * any other mode edits the battery threshold.
 */
class ThresholdClickListener(
    val activity: TemperatureAlertActivity,
    val textView: TextView,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        InputDialogFragment().apply {
            setMessage(this@ThresholdClickListener.activity.getString(R.string.threshold))
            setInputText(
                (if (mode == 0) Prefs.getCpuTemperatureThreshold()
                else Prefs.getBatteryTemperatureThreshold()).toString()
            )
            inputType = InputType.TYPE_CLASS_NUMBER
            // inputField is nullable, so the safe call sets its type only when the field exists;
            // the fragment-level inputType above is set either way.
            inputField?.inputType = InputType.TYPE_CLASS_NUMBER
            // Any mode other than 0 is passed on as 1. For example, mode 7 becomes 1, which the
            // callback saves as the battery threshold.
            callbacks = ThresholdInputCallback(this, textView, if (mode == 0) 0 else 1)
            show(this@ThresholdClickListener.activity)
        }
    }
}
