/*
 * Builds the bubble from floating_home_entry and sizes all eight cells and the centre button to
 * one edge taken from the size preference. Each cell is wired to its slot through the parallel
 * SLOTS, CELLS and ICONS arrays. Taps share expanded, torchOn and the handler's single pending
 * DelayedActionTask. createView has to run first: setExpanded does nothing without a view, and
 * runEntry does nothing without a context. release cancels the pending task and drops the view.
 */
package com.caldazo.avengers.floating.window

import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraManager
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import app.adapter.AdHelper
import app.adapter.Prefs
import app.floating.FloatingStyler
import app.floating.FloatingWindows
import com.caldazo.avengers.R
import com.caldazo.avengers.floating.FloatingAccessibilityService
import com.caldazo.walkr.theme.ThemeIcon
import app.util.Helpers

/**
 * Assistive-touch window: a bubble that opens eight entry slots (1-4, 6-9). A slot runs the entry
 * stored for it (key_entry_N, Prefs.getEntryName) and the window collapses again; an open window
 * collapses by itself after 5 s.
 */
class FloatingAssistantWindow : FloatingView2 {
    var view: View? = null
    var context: Context? = null
    @JvmField
    var expanded = false
    val handler = Handler(Looper.getMainLooper())
    /**
     * Tracks only what this window set and starts false, so if the torch was turned on elsewhere,
     * the first tap turns it on again.
     */
    var torchOn = false

    /**
     * Also serves as the preference key for the cell size in createView.
     */
    override fun getName(): String = "key_floating_home_entry"

    override fun createView(context: Context): View {
        this.context = context
        val view = Helpers.inflate(context, R.layout.floating_home_entry, null, "inflate(...)")
        this.view = view
        // cellDp turns the size preference into dp (for example, floating_size_large gives 52),
        // and the result is converted to pixels.
        val cellSize = AdHelper.dipToPx(1, cellDp(Prefs.getSize(getName())).toFloat())
        for (i in SLOTS.indices) {
            val cell = view.findViewById<View>(CELLS[i])
            cell.layoutParams = cell.layoutParams.apply { width = cellSize; height = cellSize }
            // Captures the index, so tapping CELLS[i] runs SLOTS[i].
            cell.setOnClickListener { runEntry(SLOTS[i]) }
            view.findViewById<ThemeIcon>(ICONS[i]).imageResId = Prefs.getEntryIconRes(context, SLOTS[i])
        }
        val center = view.findViewById<View>(R.id.floating_clock_separater_outer)
        center.layoutParams = center.layoutParams.apply { width = cellSize; height = cellSize }
        center.setOnClickListener { setExpanded(!expanded) }
        FloatingStyler.applyHomeEntryColors(view)
        // Starts collapsed, with no timer pending.
        setExpanded(false)
        return view
    }

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
        val view = view ?: return
        val visibility = if (expanded) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.entry_row_top).visibility = visibility
        view.findViewById<View>(R.id.entry_row_bottom).visibility = visibility
        // These two are CELLS[3] and CELLS[4] (slots 4 and 6), hidden along with the two rows.
        view.findViewById<View>(R.id.clock_view_min_unit).visibility = visibility
        view.findViewById<View>(R.id.clock_view_sec_dec).visibility = visibility
        // Only one delayed task exists at a time; an earlier collapse or dismiss task is cancelled
        // before the new state is applied.
        handler.removeCallbacksAndMessages(null)
        if (expanded) handler.postDelayed(DelayedActionTask(this, 1), 5000L)
    }

    fun dismiss() {
        FloatingWindows.remove(FloatingAssistantWindow::class.java)
    }

    /** Runs the entry of slot [slot] as its name says, then collapses the window. */
    fun runEntry(slot: Int) {
        val context = context ?: return
        // An unknown entry name does nothing here, but the icon refresh and the delayed task below
        // still run.
        when (Prefs.getEntryName(slot)) {
            "entry_back" -> FloatingAccessibilityService.perform(context, android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_BACK)
            "entry_home" -> FloatingAccessibilityService.perform(context, android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_HOME)
            "entry_recent" -> FloatingAccessibilityService.perform(context, android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_RECENTS)
            "entry_power_menu" -> FloatingAccessibilityService.perform(context, android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_POWER_DIALOG)
            "entry_lock" -> FloatingAccessibilityService.perform(context, android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN)
            "entry_screenshot" -> FloatingAccessibilityService.perform(context, android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_TAKE_SCREENSHOT)
            "entry_phone" -> runCatching {
                context.startActivity(Intent(Intent.ACTION_DIAL).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            "entry_flashlight" -> runCatching {
                val camera = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
                // Uses the first camera id. If this throws, runCatching swallows it before torchOn
                // flips, so the flag stays in step.
                camera.setTorchMode(camera.cameraIdList[0], !torchOn)
                torchOn = !torchOn
            }
            "entry_volume_add" -> adjustVolume(context, AudioManager.ADJUST_RAISE)
            "entry_volume_sub" -> adjustVolume(context, AudioManager.ADJUST_LOWER)
            "entry_volume_mute" -> adjustVolume(context, AudioManager.ADJUST_TOGGLE_MUTE)
            "entry_auto_brightness" -> if (!FloatingStyler.requestWriteSettings(context)) {
                // Writes only when requestWriteSettings returns false. An unset mode reads as 0,
                // and any mode other than automatic becomes automatic.
                val mode = Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0)
                Settings.System.putInt(
                    context.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
                    else Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                )
            }
            "entry_auto_rotate" -> if (!FloatingStyler.requestWriteSettings(context)) {
                // 1 becomes 0, and any other value, including unset, becomes 1.
                val rotation = Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0)
                Settings.System.putInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION, if (rotation == 1) 0 else 1)
            }
        }
        // Toggle entries (mute, brightness, rotation) show their new state.
        view?.findViewById<ThemeIcon>(ICONS[SLOTS.indexOf(slot)])?.imageResId = Prefs.getEntryIconRes(context, slot)
        // Replaces any pending 5 s collapse with task kind 2 after 300 ms.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(DelayedActionTask(this, 2), 300L)
    }

    private fun adjustVolume(context: Context, direction: Int) {
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Changes the music stream and shows the system volume UI.
        audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_SHOW_UI)
    }

    /**
     * Cancels the pending task so it cannot fire after the window is gone.
     */
    override fun release() {
        handler.removeCallbacksAndMessages(null)
        view = null
    }

    companion object {
        /**
         * Numbers 1 to 9 without 5. Index i in SLOTS, CELLS and ICONS describes the same cell, so
         * the three arrays must keep the same length and order.
         */
        val SLOTS = intArrayOf(1, 2, 3, 4, 6, 7, 8, 9)
        val CELLS = intArrayOf(
            R.id.clock_view_hour_dec, R.id.clock_view_hour_unit, R.id.clock_view_min_dec, R.id.clock_view_min_unit,
            R.id.clock_view_sec_dec, R.id.clock_view_sec_unit, R.id.clock_view_msec_dec, R.id.clock_view_msec_unit,
        )
        val ICONS = intArrayOf(
            R.id.entry_icon_1, R.id.entry_icon_2, R.id.entry_icon_3, R.id.entry_icon_4,
            R.id.entry_icon_6, R.id.entry_icon_7, R.id.entry_icon_8, R.id.entry_icon_9,
        )

        /** Cell edge in dp for a size preference. */
        fun cellDp(size: String): Int = when (size) {
            "floating_size_small" -> 36
            "floating_size_large" -> 52
            "floating_size_x_large" -> 60
            "floating_size_xx_large" -> 72
            else -> 44
        }
    }
}
