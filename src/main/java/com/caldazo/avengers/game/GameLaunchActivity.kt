/*
 * Settings screen for one game, opened with the package name in the "app_info" extra. Once the
 * swipe layout is ready, it fills three value texts and six switches from Prefs. Each value row
 * gets a GameLaunchClickListener that opens a value popup, and each switch gets a
 * GameSwitchListener with an index from 0 to 5. The block view starts the boost screen.
 * checkWriteSettings returns true when the system write-settings permission is granted; otherwise
 * it shows a dialog and returns false.
 */
package com.caldazo.avengers.game

import android.annotation.SuppressLint
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.adapter.Prefs
import com.caldazo.avengers.R
import runnable.WriteSettingsCallback
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.theme.ThemeSwitch
import com.caldazo.walkr.theme.ThemeTextView
import dialog.MessageDialogFragment
import kotlinx.coroutines.launch

@SuppressLint("CustomSplashScreen")
class GameLaunchActivity : SwipeActivity() {

    override val contentLayoutId2: Int
        get() = R.layout.activity_game_launch

    override fun onSwipeReady() {
        // The extra is required and the non-null assertion throws without it;
        // GameToggleClickListener's launch mode supplies it.
        val pkgName = intent.getStringExtra("app_info")!!
        val brightnessSwitch = findViewById<ThemeSwitch>(R.id.game_launch_brightness_switch)
        val ringtoneSwitch = findViewById<ThemeSwitch>(R.id.game_launch_ringtone_switch)
        val mediaSwitch = findViewById<ThemeSwitch>(R.id.game_launch_media_switch)
        val autoRotateSwitch = findViewById<ThemeSwitch>(R.id.game_launch_auto_rotate_switch)
        val fpsSwitch = findViewById<ThemeSwitch>(R.id.game_launch_fps_switch)
        val crosshairSwitch = findViewById<ThemeSwitch>(R.id.game_launch_crosshair_switch)
        val iconView = findViewById<ImageView>(R.id.game_launch_icon)

        // Config value text view
        val brightnessValueText = findViewById<ThemeTextView>(R.id.game_launch_brightness_value)
        val ringtoneValueText = findViewById<ThemeTextView>(R.id.game_launch_ringtone_value)
        val mediaValueText = findViewById<ThemeTextView>(R.id.game_launch_media_value)
        // The texts show the stored numbers as they are; GameValueCallback updates them after a
        // popup changes a value.
        brightnessValueText.text = Prefs.getBrightnessValue(pkgName).toString()
        ringtoneValueText.text = Prefs.getRingtoneValue(pkgName).toString()
        mediaValueText.text = Prefs.getMediaValue(pkgName).toString()

        // Popup
        findViewById<View>(R.id.game_launch_brightness).setOnClickListener(GameLaunchClickListener(
            this,
            pkgName,
            brightnessValueText,
            0
        ))
        // As with brightness as type 0, the last argument picks the setting in
        // GameLaunchClickListener: 1 is ringtone and 2 is media.
        findViewById<View>(R.id.game_launch_ringtone).setOnClickListener(GameLaunchClickListener(
            this,
            pkgName,
            ringtoneValueText,
            1
        ))
        findViewById<View>(R.id.game_launch_media).setOnClickListener(GameLaunchClickListener(
            this,
            pkgName,
            mediaValueText,
            2
        ))
        brightnessSwitch.setChecked(Prefs.isBrightnessEnabled(pkgName))
        ringtoneSwitch.setChecked(Prefs.isRingtoneEnabled(pkgName))
        mediaSwitch.setChecked(Prefs.isMediaEnabled(pkgName))
        autoRotateSwitch.setChecked(Prefs.isAutoRotateEnabled(pkgName))
        fpsSwitch.setChecked(Prefs.isFpsEnabled(pkgName))
        crosshairSwitch.setChecked(Prefs.isCrosshairEnabled(pkgName))
        // Indices 0 to 5 follow the order brightness, ringtone, media, auto-rotate, FPS and
        // crosshair, matching the switches above.
        brightnessSwitch.setOnClickListener(GameSwitchListener(this, pkgName, brightnessSwitch, 0))
        ringtoneSwitch.setOnClickListener(
            GameSwitchListener(
                this,
                pkgName,
                ringtoneSwitch,
                1
            )
        )
        mediaSwitch.setOnClickListener(
            GameSwitchListener(
                this,
                pkgName,
                mediaSwitch,
                2
            )
        )
        autoRotateSwitch.setOnClickListener(
            GameSwitchListener(
                this,
                pkgName,
                autoRotateSwitch,
                3
            )
        )
        // FPS and crosshair pass the switch before the package name, which selects a different
        // GameSwitchListener constructor than the first four.
        fpsSwitch.setOnClickListener(
            GameSwitchListener(
                this,
                fpsSwitch,
                pkgName,
                4
            )
        )
        crosshairSwitch.setOnClickListener(
            GameSwitchListener(
                this,
                crosshairSwitch,
                pkgName,
                5
            )
        )
        // The block view uses click type 3, which records the icon's position in the window and
        // starts GameBoostActivity.
        findViewById<View>(R.id.game_launch_block).setOnClickListener(
            GameLaunchClickListener(iconView, this, pkgName)
        )

        // Bind app info
        AppManager.getAppInfo(pkgName)?.let { app ->
            findViewById<ThemeTextView>(R.id.game_launch_title).text = app.label
            findViewById<ThemeTextView>(R.id.game_launch_subtitle).text = app.versionName
            // The icon loads in a coroutine tied to the activity's lifecycle, so the load is
            // cancelled if the activity is destroyed first.
            lifecycleScope.launch { iconView.setImageDrawable(app.loadIcon()) }
        }
    }

    fun checkWriteSettings(): Boolean {
        // Without the permission, the message dialog is shown with a WriteSettingsCallback bound
        // to this activity and the dialog, and false tells the caller not to go on.
        if (!Settings.System.canWrite(this)) {
            val msgFrag = MessageDialogFragment(content = getString(R.string.permission_required))
            msgFrag.callbacks =
                WriteSettingsCallback(
                    this,
                    11,
                    msgFrag
                )
            msgFrag.show(this)
            return false
        }
        return true
    }
}
