/*
 * Handles taps on the two switches of a floating-window settings screen. Kind 0 shows or removes
 * the floating window for the activity's window class. Kind 1 stores whether the window is docked
 * and tells the activity to update whether the window can move.
 */
package com.caldazo.avengers.floating.activity

import android.provider.Settings
import android.view.View
import callback.MessageCallback
import com.caldazo.avengers.R
import com.caldazo.walkr.theme.ThemeSwitch
import dialog.MessageDialogFragment
import app.floating.FloatingWindows
import app.prefs.PrefsHolder

internal class FloatingSwitchListener private constructor(
    private val activity: FloatingBaseActivity,
    private val switchView: ThemeSwitch,
    private val kind: Int,
) : View.OnClickListener {
    /**
     * The two public constructors differ only in argument order: putting the activity first gives
     * kind 1 (dock switch), and putting the switch first gives kind 0 (show switch).
     */
    constructor(activity: FloatingBaseActivity, switchView: ThemeSwitch) : this(activity, switchView, 1)
    constructor(switchView: ThemeSwitch, activity: FloatingBaseActivity) : this(activity, switchView, 0)

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                if (switchView.isChecked) {
                    if (!Settings.canDrawOverlays(activity)) {
                        val dialog = MessageDialogFragment(content = activity.getString(R.string.message_dialog_permission))
                        dialog.callbacks = MessageCallback(activity, 4, dialog)
                        dialog.show(activity)
                        switchView.isChecked = false
                    } else {
                        // When the activity reports that it needs accessibility, the window is not
                        // shown here.
                        if (!activity.needsAccessibility()) {
                            FloatingWindows.show(activity, activity.getWindowClass(), 0, 0)
                        }
                    }
                } else {
                    FloatingWindows.remove(activity.getWindowClass())
                }
            }
            else -> {
                val key = activity.getPrefKey()
                val checked = switchView.isChecked
                // The dock flag is stored under the activity's key plus "_dock", so "clock"
                // becomes "clock_dock".
                val dockKey = key + "_dock"
                val editor = PrefsHolder.sp.edit()
                editor.putBoolean(dockKey, checked)
                editor.apply()
                activity.setFloatingMovable(switchView.isChecked)
            }
        }
    }
}
