/*
 * Animator listener for the boost screen, with its mode chosen by the constructor. Mode 0 is built
 * with a MovingDotView. When its animation ends, it marks the activity's animation as done and
 * stops and hides the dot. Mode 1 shows its view when the animation starts. When it ends, it
 * applies the per-game settings stored in Prefs for activity.gamePackageName, each only if its
 * flag is on: brightness, ringtone and media volume, auto-rotate, the FPS window and the
 * crosshair. Errors in the brightness, volume and rotation writes are printed and skipped, so the
 * later settings still run.
 */
package com.caldazo.avengers.game

import android.animation.Animator
import android.content.Context
import android.media.AudioManager
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import app.adapter.Prefs
import app.floating.FloatingWindows
import app.sniper.SniperWindow
import app.util.SimpleAnimatorListener
import com.caldazo.avengers.floating.window.FloatingPfs
import com.caldazo.avengers.game.view.MovingDotView
import java.util.Locale

class GameBoostAnimListener(
    private val activity: GameBoostActivity,
    private val view: View,
    private val mode: Int
) : SimpleAnimatorListener() {
    constructor(view: View, activity: GameBoostActivity) :
            this(activity, view, 1)

    constructor(activity: GameBoostActivity, view: MovingDotView) :
            this(activity, view, 0)

    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> {
                activity.animationDone = true
                (view as MovingDotView).apply {
                    // Stops the dot's own animator as well as hiding it, so it doesn't keep
                    // running while invisible.
                    animator.cancel()
                    visibility = View.INVISIBLE
                }
            }
            else -> {
                if (Prefs.isBrightnessEnabled(activity.gamePackageName)) {
                    val brightnessValue = Prefs.getBrightnessValue(activity.gamePackageName)
                    // Brightness is only written when the app may write system settings; otherwise
                    // this setting is silently skipped.
                    if (Settings.System.canWrite(activity)) {
                        try {
                            var defaultBrightness = 255 // used when the field can't be read
                            val powerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
                            // Searches PowerManager's declared fields for one named brightness_on,
                            // ignoring case, and if its value can be read uses it as the
                            // full-scale brightness.
                            val fields = powerManager.javaClass.declaredFields
                            for (field in fields) {
                                if (field.name.lowercase(Locale.ROOT) == "brightness_on") {
                                    field.isAccessible = true
                                    try {
                                        defaultBrightness = field.get(powerManager) as Int
                                    } catch (e: java.lang.Exception) {
                                        // no-op
                                    }
                                }
                            }
                            // Writes 0, Android's manual brightness mode, before the level, so
                            // automatic brightness doesn't replace it. With a full scale of 255
                            // and a stored value of 50, the level is 255 * 50 / 100 = 127 after
                            // integer division.
                            Settings.System.putInt(activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0)
                            Settings.System.putInt(activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS, defaultBrightness * brightnessValue / 100)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                if (Prefs.isRingtoneEnabled(activity.gamePackageName)) {
                    val ringtoneValue = Prefs.getRingtoneValue(activity.gamePackageName)
                    val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    // Converts the stored percentage to the stream's own scale: with a maximum of
                    // 7 and a value of 50, 350 / 100 gives 3.
                    val ringtoneVolume =
                        ringtoneValue * audioManager.getStreamMaxVolume(AudioManager.STREAM_RING) / 100
                    try {
                        // Flags 0 sets the volume without showing the system volume panel.
                        audioManager.setStreamVolume(AudioManager.STREAM_RING, ringtoneVolume, 0)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (Prefs.isMediaEnabled(activity.gamePackageName)) {
                    val mediaValue = Prefs.getMediaValue(activity.gamePackageName)
                    val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    val mediaVolume =
                        mediaValue * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100
                    try {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mediaVolume, 0)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (Prefs.isAutoRotateEnabled(activity.gamePackageName) && Settings.System.canWrite(activity)) {
                    try {
                        // Writing 0 turns accelerometer auto-rotation off; like brightness, it
                        // needs the write-settings permission checked first.
                        Settings.System.putInt(activity.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (Prefs.isFpsEnabled(activity.gamePackageName)) {
                    FloatingWindows.show(activity, FloatingPfs::class.java, 0, 0)
                }
                if (Prefs.isCrosshairEnabled(activity.gamePackageName)) {
                    SniperWindow.init(activity)
                    SniperWindow.refreshColor()
                }
            }
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (mode) {
            // Mode 1 reveals its view as the animation begins; mode 0 keeps the default behaviour.
            1 -> view.visibility = View.VISIBLE
            else -> super.onAnimationStart(animation)
        }
    }
}
