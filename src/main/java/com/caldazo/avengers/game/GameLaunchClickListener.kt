/*
 * Click handler for GameLaunchActivity's value rows and its boost button. Types 0 to 2 read the
 * stored brightness, ringtone or media value and open a PopValue anchored on the clicked view. The
 * popup's result goes to a GameValueCallback, which saves it and updates popValueText. Any other
 * type, which the ImageView constructor sets to 3, starts GameBoostActivity.
 */
package com.caldazo.avengers.game

import android.content.Intent
import android.view.View
import android.widget.ImageView
import app.adapter.Prefs
import com.caldazo.avengers.popup.PopValue
import com.caldazo.walkr.theme.ThemeTextView

class GameLaunchClickListener(
    private val activity: GameLaunchActivity,
    private val packageName: String,
    private val popValueText: View,
    private val clickType: Int,
) :
    View.OnClickListener {
    constructor(iconImage: ImageView, activity: GameLaunchActivity, packageName: String) :
            this(activity, packageName, iconImage, 3)

    override fun onClick(view: View?) {
        when (clickType) {
            0 -> {
                val value = Prefs.getBrightnessValue(packageName)
                // The callback's type numbers differ from these: brightness here is 2 there,
                // ringtone is 0 and media is 1.
                PopValue(
                    activity,
                    value,
                    // The stored brightness is at least 30, so the slider starts there too.
                    min = 30,
                    listener = GameValueCallback(packageName, popValueText as ThemeTextView, 2)
                ).show(activity, view!!)
            }
            1 -> {
                val value = Prefs.getRingtoneValue(packageName)
                PopValue(
                    activity,
                    value,
                    listener = GameValueCallback(packageName, popValueText as ThemeTextView, 0)
                ).show(activity, view!!)
            }
            2 -> {
                val value = Prefs.getMediaValue(packageName)
                PopValue(
                    activity,
                    value,
                    listener = GameValueCallback(packageName, popValueText as ThemeTextView, 1)
                ).show(activity, view!!)
            }
            else -> {
                // The icon's window coordinates, for example [48, 320], go into the icon_x_pos and
                // icon_y_pos extras along with the package name.
                val location = IntArray(2)
                (popValueText as ImageView).getLocationInWindow(location)
                activity.startActivity(
                    Intent(activity, GameBoostActivity::class.java)
                        .putExtra("icon_x_pos", location[0])
                        .putExtra("icon_y_pos", location[1])
                        .putExtra("package_name", packageName)
                )
                activity.startCloseAnimation(0)
            }
        }
    }
}
