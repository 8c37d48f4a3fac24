/*
 * Sets up the assistant's floating-window settings page on top of FloatingBaseActivity. It
 * supplies the layout, the window class and the preference key that the base class uses for size,
 * colour, alpha and dock settings, and it adds entry icons. In onCreate, after the base setup,
 * eight entry titles from EntryViewModel are observed through observeData, and each change copies
 * the stored icon onto this page and onto the floating window's content view when one exists.
 * needsAccessibility either asks for accessibility consent or opens the window aligned with the
 * on-page preview.
 */
package com.caldazo.avengers.floating.activity

import app.floating.setImageResId
import android.os.Bundle
import android.view.View
import com.caldazo.avengers.floating.window.FloatingAssistantWindow
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeSwitch
import app.adapter.Prefs
import dialog.MessageDialogFragment
import app.floating.EntryViewModel
import app.floating.FloatingWindows
import app.prefs.PrefsHolder.sp
import com.caldazo.avengers.R
import callback.MessageCallback
import androidx.lifecycle.ViewModelProvider
import app.setting.ViewClickListener
import util.observeData

class FloatingAssistantActivity : FloatingBaseActivity() {

    override val contentLayoutId2: Int get() = R.layout.page_assistant_floating_home

    override fun getWindowClass(): Class<*> = FloatingAssistantWindow::class.java

    /**
     * The base class passes this key to its size, alpha and colour lookups and uses it as the
     * prefix of its dock flag, so this page's dock state is stored under
     * "key_floating_home_entry_dock".
     */
    override fun getPrefKey(): String = "key_floating_home_entry"

    /**
     * Returns true on both paths. Without the stored "key_accessibility_accept" flag, the switch
     * is turned back off and a consent dialog is shown instead of the window, so the switch
     * doesn't stay on while consent is still pending.
     */
    override fun needsAccessibility(): Boolean {
        val windowSwitch = findViewById<ThemeSwitch>(R.id.floating_window_switch)
        if (!sp.getBoolean("key_accessibility_accept", false)) {
            windowSwitch.setChecked(false)
            val dialog = MessageDialogFragment(content = getString(R.string.request_accessibility_service))
            dialog.extraText = getString(R.string.accessibility_desc)
            dialog.footerText = getString(R.string.accessibility_disclosure)
            dialog.callbacks = MessageCallback(this, 8, dialog, windowSwitch)
            dialog.show(this)
        } else {
            // Open the floating window at the preview's position on screen
            val homeWindowLoc = IntArray(2)
            // getLocationOnScreen fills [x, y] in screen pixels; for example, a preview drawn at
            // (48, 300) opens the window at x=48, y=300.
            findViewById<View>(R.id.floating_preview).getLocationOnScreen(homeWindowLoc)
            FloatingWindows.show(this, getWindowClass(), homeWindowLoc[0], homeWindowLoc[1])
        }
        return true
    }

    /**
     * resIndex picks the stored entry icon, resId is the icon view's id in both the floating
     * window's content view and this page, and indicatorId is this page's indicator. The window
     * update is skipped when getContentView returns null or has no such view. An icon id of 0
     * marks the slot as unset and gives the hollow indicator; for example, entry 3 with no icon
     * chosen shows ic_indicator_hollow.
     */
    fun updateIcon(resIndex: Int, resId: Int, indicatorId: Int) {
        val iconId = Prefs.getEntryIconRes(this, resIndex)
        FloatingWindows.getContentView(getWindowClass())?.findViewById<ThemeIcon>(resId)?.setImageResId(iconId)
        findViewById<ThemeIcon>(resId).setImageResId(iconId)
        if (iconId == 0) {
            findViewById<ThemeIcon>(indicatorId).setImageResId(R.drawable.ic_indicator_hollow)
        } else {
            findViewById<ThemeIcon>(indicatorId).setImageResId(R.drawable.ic_indicator)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val viewModel = ViewModelProvider(this).get(EntryViewModel::class.java)
        // The observed value itself is ignored, and any change only triggers a reread from Prefs.
        // Entry index 5 is skipped, so the indicator number is one lower up to entry 4 and two
        // lower from entry 6 on; entry 6, for example, pairs with entry_icon_indicator_4.
        observeData(this, viewModel.entryTitle1, null) {
            updateIcon(1, R.id.entry_icon_1, R.id.entry_icon_indicator_0)
        }
        observeData(this, viewModel.entryTitle2, null) {
            updateIcon(2, R.id.entry_icon_2, R.id.entry_icon_indicator_1)
        }
        observeData(this, viewModel.entryTitle3, null) {
            updateIcon(3, R.id.entry_icon_3, R.id.entry_icon_indicator_2)
        }
        observeData(this, viewModel.entryTitle4, null) {
            updateIcon(4, R.id.entry_icon_4, R.id.entry_icon_indicator_3)
        }
        observeData(this, viewModel.entryTitle6, null) {
            updateIcon(6, R.id.entry_icon_6, R.id.entry_icon_indicator_4)
        }
        observeData(this, viewModel.entryTitle7, null) {
            updateIcon(7, R.id.entry_icon_7, R.id.entry_icon_indicator_5)
        }
        observeData(this, viewModel.entryTitle8, null) {
            updateIcon(8, R.id.entry_icon_8, R.id.entry_icon_indicator_6)
        }
        observeData(this, viewModel.entryTitle9, null) {
            updateIcon(9, R.id.entry_icon_9, R.id.entry_icon_indicator_7)
        }

        for (id in listOf(
            R.id.entry_icon_indicator_0, R.id.entry_icon_indicator_1, R.id.entry_icon_indicator_2,
            R.id.entry_icon_indicator_3, R.id.entry_icon_indicator_4, R.id.entry_icon_indicator_5,
            R.id.entry_icon_indicator_6, R.id.entry_icon_indicator_7)) {
            // Each indicator gets its own listener instance, and all of them share the same view
            // model.
            findViewById<View>(id).setOnClickListener(ViewClickListener(this, 6, viewModel))
        }
        // This must run after super.onCreate, because the base class's size views are lazy lookups
        // that cache their first findViewById result.
        bindClickListeners()
    }
}
