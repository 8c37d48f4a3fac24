/*
 * Handles clicks for the crosshair overlay, its control panel, several profile and mail links, an
 * exit action and a set of mode switches, with the action chosen by the listener's index. The
 * nudge and recenter actions move the reticle held by SniperWindow and keep a running offset in
 * shared preferences. SniperWindow.applyStoredStyle later adds that offset back to the screen
 * center. The reticle branches rely on SniperWindow.init having run, since they read its lateinit
 * views.
 */
package app.sniper

import com.caldazo.avengers.R
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import app.adapter.AdHelper
import app.clicks.CardPresenter
import com.caldazo.avengers.battery.BatterySaveManager
import com.caldazo.walkr.presenter.PresenterHost
import app.util.Helpers
import app.prefs.PrefsHolder

/** Click handler whose action is selected by [_idx]. */
class SniperClickListener(val _idx: Int) : View.OnClickListener {

    /**
     * Indexes 0 and 1 are the ones SniperWindow.init attaches, to the reticle image and to the
     * panel's close button.
     */
    override fun onClick(view: View) {
            when (_idx) {
                0 -> {
                                    val prefs = PrefsHolder.sp
                                    // Opens the control panel only when tapping is enabled (true
                                    // by default) and the panel is not already attached. The two
                                    // card presenters are bound before addToWindow so the content
                                    // is filled before it is shown.
                                    if (prefs.getBoolean("key_sniper_clickable", true)) {
                                        if (SniperWindow.floatingCtrlView.parent == null) {
                                            val presenter = PresenterHost(SniperWindow.floatingCtrlView.contentView!!)
                                            presenter.add(CardPresenter(5))
                                            presenter.add(CardPresenter(3))
                                            presenter.bindAll(null)
                                            SniperWindow.floatingCtrlView.addToWindow()
                                        }
                                    }
                }
                1 -> {
                                    if (SniperWindow.floatingCtrlView.parent != null) {
                                        // runCatching swallows any failure from removeView, so a
                                        // failed removal does not crash the click.
                                        runCatching { SniperWindow.floatingCtrlView.windowManager.removeView(SniperWindow.floatingCtrlView) }
                                    }
                }
                2 -> {

                                    // Nudge left: does nothing while the reticle is detached.
                                    // Otherwise it moves the reticle by the configured unit (10 by
                                    // default) and subtracts the same unit from the stored x
                                    // offset; for example, offset 0 with unit 10 becomes -10.
                                    if (!SniperWindow.isAttached()) {
                                        /* no-op */
                                    } else {
                                        val increment = PrefsHolder.sp.getInt("key_increment_unit", 10)
                                        SniperWindow.moveHorizontally(-(increment))
                                        Helpers.putInt(PrefsHolder.sp,
                                            "key_increment_x",
                                            PrefsHolder.sp.getInt("key_increment_x", 0) - (increment))
                                    }
                }
                3 -> {
                        // Nudge right, the same as the left case with the sign flipped.
                        if (!SniperWindow.isAttached()) {
                            /* no-op */
                        } else {
                            val increment = PrefsHolder.sp.getInt("key_increment_unit", 10)
                            SniperWindow.moveHorizontally(increment)
                            Helpers.putInt(PrefsHolder.sp,
                                "key_increment_x",
                                PrefsHolder.sp.getInt("key_increment_x", 0) + (increment))
                        }
                }
                4 -> {
                        // Subtracts the unit from both the reticle's y position and the stored y
                        // offset.
                        if (!SniperWindow.isAttached()) {
                            /* no-op */
                        } else {
                            val increment = PrefsHolder.sp.getInt("key_increment_unit", 10)
                            SniperWindow.moveVertically(-(increment))
                            Helpers.putInt(PrefsHolder.sp,
                                "key_increment_y",
                                PrefsHolder.sp.getInt("key_increment_y", 0) - (increment))
                        }
                }
                5 -> {
                        // Adds the unit to both the reticle's y position and the stored y offset.
                        if (!SniperWindow.isAttached()) {
                            /* no-op */
                        } else {
                            val increment = PrefsHolder.sp.getInt("key_increment_unit", 10)
                            SniperWindow.moveVertically(increment)
                            Helpers.putInt(PrefsHolder.sp,
                                "key_increment_y",
                                PrefsHolder.sp.getInt("key_increment_y", 0) + (increment))
                        }
                }
                6 -> {
                        // Recenters the reticle on the stored half sizes, swapping them in
                        // landscape because they are measured only once, in init. It then zeroes
                        // both stored offsets, so a later applyStoredStyle also lands on the
                        // center.
                        if (!SniperWindow.isAttached()) {
                            /* no-op */
                        } else {
                            if (SniperWindow.isAttached()) {
                                SniperWindow.floatingSniperView.setPosition(
                                    if (SniperWindow.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) SniperWindow.screenHalfHeight else SniperWindow.screenHalfWidth,
                                    if (SniperWindow.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) SniperWindow.screenHalfWidth else SniperWindow.screenHalfHeight)
                                SniperWindow.floatingSniperView.updatePosition()
                            }
                            Helpers.putInt(PrefsHolder.sp, "key_increment_x", 0)
                            Helpers.putInt(PrefsHolder.sp, "key_increment_y", 0)
                        }
                }
                7 -> {
                    val ctx: Context = view.context

                    // Opens a chooser for mail apps with a fixed recipient and an empty subject
                    // and body; if starting it throws, a short toast is shown instead.
                    val intent0 = Intent(Intent.ACTION_SEND)
                    intent0.type = "message/rfc822"

                    intent0.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@studio.example"))
                    intent0.putExtra(
                        Intent.EXTRA_SUBJECT,
                        ""
                    )
                    intent0.putExtra(
                        Intent.EXTRA_TEXT,
                        ""
                    )
                    try {
                        ctx.startActivity(
                            Intent.createChooser(
                                intent0,
                                "Select the mail app to send"
                            )
                        )
                    } catch (exception0: Exception) {
                        Toast.makeText(ctx, "Mail app not found", Toast.LENGTH_SHORT)
                            .show()
                    }
                }
                8 -> {
                    val ctx: Context = view.context
                    // Tries the app's deep link first and, if starting it throws, opens the same
                    // profile as a web page.
                    val twitterIntent = Intent(
                        android.content.Intent.ACTION_VIEW, Uri.parse(
                            "${"twitter://user?screen_name="}${"example_maker"}"
                        )
                    )

                    try {
                        ctx.startActivity(twitterIntent)
                    } catch (ex: Exception) {
                        ctx.startActivity(
                            android.content.Intent(
                                android.content.Intent.ACTION_VIEW,
                                Uri.parse(
                                    "${"https://twitter.com/"}${"example_maker"}"
                                )
                            )
                        )
                    }
                }
                9 -> {
                    val ctx = view.context
                    // Same deep-link-then-web pattern as the previous branch, for another profile.
                    val instagramIntent = Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            "${"instagram://user?username="}${"example.maker.team"}"
                        )
                    )

                    try {
                        ctx.startActivity(instagramIntent)
                    } catch (ex: Exception) {

                        ctx.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://www.instagram.com/example.maker.team/")
                            )
                        )
                    }
                }
                10 -> {
                    val ctx = view.context
                    // A plain web link; if no activity can open it, the exception is ignored and
                    // nothing happens.
                    val youTubeIntent = Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            "${"https://www.youtube.com/@"}${"example_maker_team"}"
                        )
                    )

                    try {
                        ctx.startActivity(youTubeIntent)
                    } catch (ex: Exception) {
                        /* no-op */
                    }
                }
                // The clicked view's context must be an Activity, or the cast throws.
                11 -> {
                                    (view.context as Activity).finish()
                }
                else -> {
                                    // Any index not matched above is treated as a mode switch: the
                                    // view must be a CompoundButton, and its checked state is
                                    // saved under the key for its id.
                                    if (view.id == R.id.mode_custom_wifi) {
                                        AdHelper.putBooleanPref(PrefsHolder.sp, "MODE_CUSTOM_WIFI", (view as CompoundButton).isChecked)
                                    } else if (view.id == R.id.mode_custom_bluetooth) {
                                        AdHelper.putBooleanPref(PrefsHolder.sp, "MODE_CUSTOM_BLUETOOTH", (view as CompoundButton).isChecked)
                                    } else if (view.id == R.id.mode_custom_haptic) {
                                        AdHelper.putBooleanPref(PrefsHolder.sp, "MODE_CUSTOM_HAPTIC", (view as CompoundButton).isChecked)
                                    } else if (view.id == R.id.mode_custom_mute) {
                                        // Mute stores the inverse of the checked state, so a
                                        // checked switch writes false.
                                        AdHelper.putBooleanPref(PrefsHolder.sp, "MODE_CUSTOM_MUTE", !(view as CompoundButton).isChecked)
                                    }
                                    // Runs after every fallback click, including one whose id
                                    // matched none of the four switches.
                                    BatterySaveManager.refreshOptimization()
                }
            }
    }
}
