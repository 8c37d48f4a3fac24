/*
 * Reacts to the crosshair switch being toggled: turning it on needs overlay permission, and
 * turning it off detaches the crosshair view from its window manager.
 */
package com.caldazo.avengers.floating.activity

import android.provider.Settings
import android.widget.CompoundButton
import callback.MessageCallback
import com.caldazo.avengers.R
import dialog.MessageDialogFragment
import app.sniper.SniperWindow

internal class FloatingCrosshairCheckListener(
    private val activity: FloatingCrosshairActivity,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            // Without permission, a message dialog is shown with a MessageCallback built using
            // code 4, and the switch is forced back off.
            if (!Settings.canDrawOverlays(activity)) {
                val dialog = MessageDialogFragment(content = activity.getString(R.string.crosshair_permission_message))
                dialog.callbacks = MessageCallback(activity, 4, dialog)
                dialog.show(activity)
                activity.floatingSwitch.isChecked = false
            } else {
                if (!SniperWindow.isAttached()) {
                    SniperWindow.refreshColor()
                }
            }
        } else {
            // A null parent means the view is not in a window, so there is nothing to remove; any
            // error from removeView is ignored.
            if (SniperWindow.floatingSniperView.parent != null) {
                val sniperView = SniperWindow.floatingSniperView
                try {
                    sniperView.windowManager.removeView(sniperView)
                } catch (e: Throwable) {
                }
            }
        }
    }
}
