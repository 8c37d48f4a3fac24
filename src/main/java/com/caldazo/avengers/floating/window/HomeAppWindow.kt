/*
 * Builds and drives a floating window: createView inflates the layout, gives the eight slot cells
 * and the centre bubble the same square size, wires each cell to a ClickHandler, fills the icons,
 * then starts collapsed. setExpanded shows or hides the rows, swaps the bubble's click kind and
 * restarts the auto-collapse timer on handler. setMode launches a slot's app and then collapses
 * through setExpanded. release clears the timer and drops the view, so later icon and expand calls
 * stop early.
 */
package com.caldazo.avengers.floating.window

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import app.adapter.AdHelper
import app.adapter.Prefs
import app.floating.FloatingStyler
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import app.util.Helpers
import kotlinx.coroutines.launch

/**
 * Home-apps window: a bubble that opens eight app slots (1-4, 6-9, key_app_N). A slot launches its
 * app and the window collapses; an open window collapses by itself after 5 s.
 */
class HomeAppWindow : FloatingView2 {
    var view: View? = null
    var context: Context? = null
    @JvmField
    var expanded = false
    /**
     * In this class it holds only the auto-collapse task, and each setExpanded and release clears
     * it first.
     */
    val handler = Handler(Looper.getMainLooper())

    override fun getName(): String = "key_floating_home_app"

    override fun createView(context: Context): View {
        this.context = context
        val view = Helpers.inflate(context, R.layout.floating_home_app, null, "inflate(...)")
        this.view = view
        // The saved size gives a cell size in dp, converted to pixels once and shared by every
        // cell and the bubble.
        val cellSize = AdHelper.dipToPx(1, FloatingAssistantWindow.cellDp(Prefs.getSize(getName())).toFloat())
        // ClickHandler kinds 0 and 2-8 open slots 1-4 and 6-9.
        val kinds = intArrayOf(0, 2, 3, 4, 5, 6, 7, 8)
        // Index i picks the same slot in SLOTS, CELLS, kinds, ICONS and HINTS, so these arrays
        // must keep one length and order.
        for (i in FloatingAssistantWindow.SLOTS.indices) {
            val cell = view.findViewById<View>(FloatingAssistantWindow.CELLS[i])
            cell.layoutParams = cell.layoutParams.apply { width = cellSize; height = cellSize }
            cell.setOnClickListener(ClickHandler(this, kinds[i]))
            loadIcon(FloatingAssistantWindow.SLOTS[i], ICONS[i], HINTS[i])
        }
        val center = view.findViewById<View>(R.id.floating_clock_separater_outer)
        center.layoutParams = center.layoutParams.apply { width = cellSize; height = cellSize }
        FloatingStyler.applyHomeAppColors(view)
        // Besides hiding the rows, this installs the bubble's click listener, which is set nowhere
        // else.
        setExpanded(false)
        return view
    }

    /** Shows the app icon of the slot, or the add hint when the slot is empty. */
    fun loadIcon(slot: Int, iconId: Int, hintId: Int) {
        // With no view (before createView or after release) nothing changes.
        val view = view ?: return
        val packageName = Prefs.getAppName(slot)
        // An empty saved name skips the lookup, and an uninstalled package yields null, so both
        // show the add hint.
        val appInfo = if (packageName.isEmpty()) null else AppManager.getAppInfo(packageName)
        if (appInfo == null) {
            view.findViewById<ImageView>(iconId).setImageDrawable(null)
            view.findViewById<View>(hintId).visibility = View.VISIBLE
        } else {
            view.findViewById<View>(hintId).visibility = View.INVISIBLE
            // The hint hides at once, and the icon appears when the coroutine runs.
            Prefs.scope.launch { view.findViewById<ImageView>(iconId).setImageDrawable(appInfo.loadIcon()) }
        }
    }

    fun setExpanded(expanded: Boolean) {
        // The flag is stored even when there is no view to update.
        this.expanded = expanded
        val view = view ?: return
        val visibility = if (expanded) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.entry_row_top).visibility = visibility
        view.findViewById<View>(R.id.entry_row_bottom).visibility = visibility
        view.findViewById<View>(R.id.clock_view_min_unit).visibility = visibility
        view.findViewById<View>(R.id.clock_view_sec_dec).visibility = visibility
        // A tap on the bubble opens a closed window (kind 9) and closes an open one (kind 1).
        view.findViewById<View>(R.id.floating_clock_separater_outer)
            .setOnClickListener(ClickHandler(this, if (expanded) 1 else 9))
        // Clearing first means re-expanding restarts the 5 s delay, and collapsing cancels any
        // pending collapse.
        handler.removeCallbacksAndMessages(null)
        if (expanded) handler.postDelayed(DelayedHideTask(this, 0), 5000L)
    }

    /** Launches the app of slot [slot] (1-4, 6-9) and collapses the window. */
    fun setMode(slot: Int) {
        // Without a context, which createView sets, the window does not collapse either.
        val context = context ?: return
        val packageName = Prefs.getAppName(slot)
        // An empty slot or a package with no launch intent starts nothing, but the window still
        // collapses.
        if (packageName.isNotEmpty()) {
            val intent = context.packageManager.getLaunchIntentForPackage(packageName)
            if (intent != null) {
                // Android needs this flag to start an activity from a context that is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                runCatching { context.startActivity(intent) }
            }
        }
        setExpanded(false)
    }

    override fun release() {
        handler.removeCallbacksAndMessages(null)
        // The context stays set, so setMode can still launch apps after release.
        view = null
    }

    companion object {
        val ICONS = intArrayOf(
            R.id.entry_icon_1, R.id.entry_icon_2, R.id.entry_icon_3, R.id.entry_icon_4,
            R.id.entry_icon_6, R.id.entry_icon_7, R.id.entry_icon_8, R.id.entry_icon_9,
        )
        val HINTS = intArrayOf(
            R.id.entry_add_icon_1, R.id.entry_add_icon_2, R.id.entry_add_icon_3, R.id.entry_add_icon_4,
            R.id.entry_add_icon_6, R.id.entry_add_icon_7, R.id.entry_add_icon_8, R.id.entry_add_icon_9,
        )
    }
}
