/*
 * Saves the checked state of one theme switch as a boolean preference, keyed by prefix plus a
 * feature name chosen by type, but only once the permission that feature needs is present. The FPS
 * and crosshair cases need overlay permission: without it a MessageDialogFragment wired to an
 * OverlayPermissionCallback is shown and the switch is unchecked. The auto-rotate, media, ringtone
 * and brightness cases ask activity.checkWriteSettings() and uncheck the switch when it returns
 * false. Nothing is written when a switch is unchecked this way, so the stored preference keeps
 * its previous value.
 */
package com.caldazo.avengers.game

import android.content.SharedPreferences
import android.provider.Settings
import android.view.View
import app.adapter.AdHelper
import app.runnable.OverlayPermissionCallback
import com.caldazo.avengers.R
import com.caldazo.walkr.theme.ThemeSwitch
import dialog.MessageDialogFragment
import app.prefs.PrefsHolder

class GameSwitchListener(
    private val activity: GameLaunchActivity,
    private val themeSwitch: ThemeSwitch,
    private val prefix: String,
    private val type: Int
) : View.OnClickListener {

    /**
     * Same listener with prefix and themeSwitch swapped in the parameter list, so either argument
     * order builds an identical instance.
     */
    constructor(activity: GameLaunchActivity, prefix: String, themeSwitch: ThemeSwitch, type: Int) :
        this(activity, themeSwitch, prefix, type)

    /**
     * The clicked view v is ignored; the saved value is whatever themeSwitch.isChecked holds when
     * the click is handled.
     */
    override fun onClick(v: View?) {
        when (type) {
            PREF_FPS_ENABLE -> {
                if (!Settings.canDrawOverlays(activity)) {
                    val dialog = MessageDialogFragment(content = activity.getString(R.string.portal_request_overlay_fps))
                    dialog.callbacks = OverlayPermissionCallback(activity, 4, dialog)
                    dialog.show(activity)
                    themeSwitch.isChecked = false
                } else {
                    val sp: SharedPreferences = PrefsHolder.sp
                    // The key is the prefix followed by the feature name, e.g. prefix "game_"
                    // stores under "game_fps_enable".
                    AdHelper.putBooleanPref(sp, prefix + "fps_enable", themeSwitch.isChecked)
                }
            }
            PREF_AUTO_ROTATE_ENABLE -> {
                // The write-settings features store the switch only when checkWriteSettings()
                // passes; the next three types repeat this shape with their own key.
                if (activity.checkWriteSettings()) {
                    val sp: SharedPreferences = PrefsHolder.sp
                    AdHelper.putBooleanPref(sp, prefix + "auto_rotate_enable", themeSwitch.isChecked)
                } else {
                    themeSwitch.isChecked = false
                }
            }
            PREF_MEDIA_ENABLE -> {
                if (activity.checkWriteSettings()) {
                    val sp: SharedPreferences = PrefsHolder.sp
                    AdHelper.putBooleanPref(sp, prefix + "media_enable", themeSwitch.isChecked)
                } else {
                    themeSwitch.isChecked = false
                }
            }
            PREF_RINGTONE_ENABLE -> {
                if (activity.checkWriteSettings()) {
                    val sp: SharedPreferences = PrefsHolder.sp
                    AdHelper.putBooleanPref(sp, prefix + "ringtone_enable", themeSwitch.isChecked)
                } else {
                    themeSwitch.isChecked = false
                }
            }
            PREF_BRIGHTNESS_ENABLE -> {
                if (activity.checkWriteSettings()) {
                    val sp: SharedPreferences = PrefsHolder.sp
                    AdHelper.putBooleanPref(sp, prefix + "brightness_enable", themeSwitch.isChecked)
                } else {
                    themeSwitch.isChecked = false
                }
            }
            // Any other type is the crosshair switch
            else -> {
                if (!Settings.canDrawOverlays(activity)) {
                    val dialog = MessageDialogFragment(content = activity.getString(R.string.portal_request_overlay_crosshair))
                    dialog.callbacks = OverlayPermissionCallback(activity, 4, dialog)
                    dialog.show(activity)
                    themeSwitch.isChecked = false
                } else {
                    val sp: SharedPreferences = PrefsHolder.sp
                    AdHelper.putBooleanPref(sp, prefix + "crosshair_enable", themeSwitch.isChecked)
                }
            }
        }
    }

    /**
     * These are private, so callers pass the raw ints 0 to 4; any other value, such as 5 or -1,
     * falls through to the crosshair branch.
     */
    companion object {
        private const val PREF_BRIGHTNESS_ENABLE = 0
        private const val PREF_RINGTONE_ENABLE = 1
        private const val PREF_MEDIA_ENABLE = 2
        private const val PREF_AUTO_ROTATE_ENABLE = 3
        private const val PREF_FPS_ENABLE = 4
    }

}
