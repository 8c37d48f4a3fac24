/*
 * Checks the number typed into InputDialogFragment and writes it to shared preferences under the
 * CPU or battery key. It then rewrites the TextView from the value read back through Prefs.
 */
package app.alert

import android.widget.TextView
import app.adapter.Prefs
import app.adapter.ValueFormatter
import dialog.InputDialogFragment
import dialog.InputListener
import app.prefs.PrefsHolder

class ThresholdInputCallback(
    val dialog: InputDialogFragment,
    val textView: TextView,
    val mode: Int
) : InputListener {
    override fun onConfirm() {
        val text = dialog.getInputText()
        var value = -1
        try {
            // Null text or a non-numeric string such as "abc" leaves value at -1, which then fails
            // the range check below.
            value = text?.toInt() ?: -1
        } catch (e: Exception) {
        }
        // Only 30 to 80 inclusive is saved. For example, 29 or 85 shakes the input, keeps the
        // dialog open and writes nothing.
        if (value !in 30..80) {
            dialog.shakeInput()
            return
        }
        // Modes 0 and 2 store the CPU threshold, the others the battery threshold.
        val isCpu = mode == 0 || mode == 2
        val editor = PrefsHolder.sp.edit()
        editor.putInt(if (isCpu) "temperature_threshold_cpu" else "temperature_threshold_battery", value)
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the getter below can already see the new value when Prefs reads this same store.
        editor.apply()
        textView.text = ValueFormatter.formatTemperature(
            if (isCpu) Prefs.getCpuTemperatureThreshold() else Prefs.getBatteryTemperatureThreshold()
        )
        dialog.hideKeyboard()
    }

    /**
     * Cancelling saves nothing and leaves textView as it was.
     */
    override fun onCancel() {
        dialog.hideKeyboard()
    }
}
