/*
 * Opens a number-entry dialog for one temperature threshold, chosen by kind: 0 edits the CPU
 * threshold, and any other value edits the battery threshold. The dialog starts with the current
 * value from Prefs. ThresholdInputCallback receives the dialog, the TextView that shows the value,
 * and a code (2 for CPU, 3 for battery) that tells the two apart.
 */
package com.caldazo.avengers.floating.activity

import app.alert.ThresholdInputCallback
import android.text.InputType
import android.view.View
import android.widget.TextView
import com.caldazo.avengers.R
import dialog.InputDialogFragment
import app.adapter.Prefs

internal class FloatingDetailEditClickListener(
    private val activity: FloatingDetailActivity,
    private val valueView: TextView,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                InputDialogFragment().apply {
                    setMessage(this@FloatingDetailEditClickListener.activity.getString(R.string.dialog_input_message))
                    setInputText(Prefs.getCpuTemperatureThreshold().toString())
                    // The input type is set on the fragment and also on inputField when that field
                    // already exists, since the field can be null before the dialog builds its
                    // views.
                    inputType = InputType.TYPE_CLASS_NUMBER
                    inputField?.apply {
                        inputType = InputType.TYPE_CLASS_NUMBER
                    }
                    callbacks = ThresholdInputCallback(this, valueView, 2)
                }.show(this@FloatingDetailEditClickListener.activity)
            }
            else -> {
                InputDialogFragment().apply {
                    setMessage(this@FloatingDetailEditClickListener.activity.getString(R.string.dialog_input_message))
                    setInputText(Prefs.getBatteryTemperatureThreshold().toString())
                    inputType = InputType.TYPE_CLASS_NUMBER
                    inputField?.apply {
                        inputType = InputType.TYPE_CLASS_NUMBER
                    }
                    callbacks = ThresholdInputCallback(this, valueView, 3)
                }.show(this@FloatingDetailEditClickListener.activity)
            }
        }
    }
}
