/*
 * Keeps a floating card's eight shortcut entries (1–4 and 6–9) in step with package-name LiveData
 * from EntryViewModel. Each change goes through updateIcon, which acts on two places. In this
 * card's root view it loads or clears the app icon and toggles a checkbox icon. In HomeAppWindow's
 * content view, when that window exists, it updates the same icon and an add-icon. Every entry
 * view gets a ClickDispatcher built with this presenter and 16, and createIntent targets
 * FloatingLauncherActivity.
 */
package com.caldazo.avengers.floating.presenter

import app.floating.setImageResId
import app.clicks.ClickDispatcher
import app.floating.EntryViewModel
import app.floating.FloatingWindows
import app.model.Model
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.avengers.R
import com.caldazo.avengers.floating.activity.FloatingLauncherActivity
import com.caldazo.avengers.floating.window.HomeAppWindow
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.theme.ThemeIcon
import android.content.Intent
import android.view.View
import android.widget.ImageView
import kotlinx.coroutines.launch

class FloatingHomeAppPresenter(tag: Int) : FloatingCardPresenter(tag) {
    override fun bind(model: Model?) {
        super.bind(model)
        val viewModel = getPContext().getViewModel(EntryViewModel::class.java)
        // Each observer casts the emitted value to String, so the LiveData must emit non-null
        // Strings. Slot N maps to entry_icon_N, entry_add_icon_N and one checkbox icon, and the
        // numbering skips 5.
        observeLiveData(viewModel.entryIcon1) { updateIcon(it as String, R.id.entry_icon_1, R.id.entry_add_icon_1, R.id.icon_home_app) }
        observeLiveData(viewModel.entryIcon2) { updateIcon(it as String, R.id.entry_icon_2, R.id.entry_add_icon_2, R.id.icon_recents_app) }
        observeLiveData(viewModel.entryIcon3) { updateIcon(it as String, R.id.entry_icon_3, R.id.entry_add_icon_3, R.id.icon_back_app) }
        observeLiveData(viewModel.entryIcon4) { updateIcon(it as String, R.id.entry_icon_4, R.id.entry_add_icon_4, R.id.icon_notify_app) }
        observeLiveData(viewModel.entryIcon6) { updateIcon(it as String, R.id.entry_icon_6, R.id.entry_add_icon_6, R.id.icon_lock_app) }
        observeLiveData(viewModel.entryIcon7) { updateIcon(it as String, R.id.entry_icon_7, R.id.entry_add_icon_7, R.id.icon_split_app) }
        observeLiveData(viewModel.entryIcon8) { updateIcon(it as String, R.id.entry_icon_8, R.id.entry_add_icon_8, R.id.icon_shell_app) }
        observeLiveData(viewModel.entryIcon9) { updateIcon(it as String, R.id.entry_icon_9, R.id.entry_add_icon_9, R.id.icon_setting_app) }

        // Every id here must exist in the root view, because the lookup result is used without a
        // null check.
        listOf(
                R.id.entry_1,
                R.id.entry_2,
                R.id.entry_3,
                R.id.entry_4,
                R.id.entry_6,
                R.id.entry_7,
                R.id.entry_8,
                R.id.entry_9
        ).forEach { id ->
            getRootView().findViewById<View>(id).setOnClickListener(ClickDispatcher(this, 16))
        }
    }

    override fun createIntent(): Intent? {
        return Intent(getPContext().getContext(), FloatingLauncherActivity::class.java)
    }

    /**
     * key is the icon ImageView id used in both views, key2 is the add-icon id looked up only in
     * HomeAppWindow, and key3 is the checkbox ThemeIcon in the root view. An empty package name
     * means the slot is unassigned.
     */
    fun updateIcon(packageName: String, key: Int, key2: Int, key3: Int) {
        if (packageName.isEmpty()) {
            getRootView().findViewById<ImageView>(key).setImageDrawable(null)
            // The window's content view may be absent, so it is null-checked. When present, its
            // add-icon is shown again because the slot is now empty.
            val assistantWindow = FloatingWindows.getContentView(HomeAppWindow::class.java)
            if (assistantWindow != null) {
                val imageView = assistantWindow.findViewById<ImageView>(key)
                if (imageView != null) imageView.setImageDrawable(null)
                assistantWindow.findViewById<View>(key2).visibility = View.VISIBLE
            }
            getRootView().findViewById<ThemeIcon>(key3).setImageResId(R.drawable.ic_checkbox_close)
        } else {
            // If getAppInfo returns null, no icon is loaded, yet the checkbox below still switches
            // to open.
            val appInfo = AppManager.getAppInfo(packageName)
            if (appInfo != null) {
                // Load the app icon asynchronously and show it in both views
                getPContext().getScope().launch {
                    val icon = appInfo.loadIcon()
                    getRootView().findViewById<ImageView>(key).setImageDrawable(icon)
                    // The window is looked up again after loadIcon returns, so the result reflects
                    // whether HomeAppWindow exists at that moment rather than when the coroutine
                    // started.
                    val contentView = FloatingWindows.getContentView(HomeAppWindow::class.java)
                    if (contentView != null) {
                        contentView.findViewById<ImageView>(key)?.setImageDrawable(icon)
                        contentView.findViewById<View>(key2).visibility = View.GONE
                    }
                }
            }
            // This runs at once, before the coroutine finishes. For example, a non-empty name
            // shows the open checkbox immediately, while the icon appears only after loading.
            getRootView().findViewById<ThemeIcon>(key3).setImageResId(R.drawable.ic_checkbox_open)
        }
    }
}
