/*
 * Configures the home-app launcher window, which has eight shortcut slots numbered 1–4 and 6–9.
 * onCreate observes one EntryViewModel value per slot. Each value is a package name, and
 * updateIcon mirrors it into both this screen and the HomeAppWindow content when that content
 * exists. needsAccessibility opens HomeAppWindow at the on-screen position of floating_model_home.
 * All slot containers share one ClickDispatcher action.
 */
package com.caldazo.avengers.floating.activity

import app.floating.setImageResId
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.clicks.ClickDispatcher
import com.caldazo.avengers.R
import com.caldazo.avengers.floating.window.HomeAppWindow
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.theme.ThemeIcon
import androidx.lifecycle.ViewModelProvider
import app.floating.EntryViewModel
import app.floating.FloatingWindows
import kotlinx.coroutines.launch
import util.AppContext

class FloatingLauncherActivity : FloatingBaseActivity() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun getWindowClass(): Class<*> = HomeAppWindow::class.java

    /**
     * Reads the preview view's screen coordinates into position, opens HomeAppWindow at that x,y
     * and always returns true.
     */
    override fun needsAccessibility(): Boolean {
        val position = IntArray(2)
        findViewById<View>(R.id.floating_model_home).getLocationOnScreen(position)
        FloatingWindows.show(this, HomeAppWindow::class.java, position[0], position[1])
        return true
    }

    override fun getPrefKey(): String = "key_floating_home_app"

    /**
     * An empty packageName clears the slot: no icon, the add marker visible in the window, and an
     * "add" target icon. A non-empty name loads the app icon and switches the target to "close".
     */
    fun updateIcon(packageName: String, entryIconId: Int, entryAddIconId: Int, themeIconId: Int) {
        if (packageName.isEmpty()) {
            findViewById<ImageView>(entryIconId).setImageDrawable(null)
            // The ?. calls skip the window update when getContentView returns null.
            val windowContentView = FloatingWindows.getContentView(HomeAppWindow::class.java)
            windowContentView?.findViewById<ImageView>(entryIconId)?.setImageDrawable(null)
            windowContentView?.findViewById<View>(entryAddIconId)?.visibility = View.VISIBLE
            findViewById<ThemeIcon>(themeIconId).setImageResId(R.drawable.add)
        } else {
            val appInfo = AppManager.getAppInfo(packageName)
            if (appInfo != null) {
                // Icon loading runs in a coroutine tied to this activity's lifecycle, so it is
                // cancelled when the activity is destroyed. loadIcon is called once per ImageView.
                lifecycleScope.launch {
                    findViewById<ImageView>(entryIconId).setImageDrawable(appInfo.loadIcon())
                    val windowContentView = FloatingWindows.getContentView(HomeAppWindow::class.java)
                    windowContentView?.findViewById<ImageView>(entryIconId)?.setImageDrawable(appInfo.loadIcon())
                    // INVISIBLE hides the add marker but keeps its layout space.
                    windowContentView?.findViewById<View>(entryAddIconId)?.visibility = View.INVISIBLE
                }
            }
            // Runs even when getAppInfo returns null. In that case the target shows "close" while
            // both entry icons keep whatever they showed before.
            findViewById<ThemeIcon>(themeIconId).setImageResId(R.drawable.close)
        }
    }

    override val contentLayoutId2 = R.layout.activity_floating_launcher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val model = ViewModelProvider(this).get(EntryViewModel::class.java)
        // Slot 5 has no observer here and no container in the list below.
        AppContext.observe(this, model.entryIcon1, null) { updateIcon(it, R.id.entry_icon_1, R.id.entry_add_icon_1, R.id.entry_target_1) }
        AppContext.observe(this, model.entryIcon2, null) { updateIcon(it, R.id.entry_icon_2, R.id.entry_add_icon_2, R.id.entry_target_2) }
        AppContext.observe(this, model.entryIcon3, null) { updateIcon(it, R.id.entry_icon_3, R.id.entry_add_icon_3, R.id.entry_target_3) }
        AppContext.observe(this, model.entryIcon4, null) { updateIcon(it, R.id.entry_icon_4, R.id.entry_add_icon_4, R.id.entry_target_4) }
        AppContext.observe(this, model.entryIcon6, null) { updateIcon(it, R.id.entry_icon_6, R.id.entry_add_icon_6, R.id.entry_target_6) }
        AppContext.observe(this, model.entryIcon7, null) { updateIcon(it, R.id.entry_icon_7, R.id.entry_add_icon_7, R.id.entry_target_7) }
        AppContext.observe(this, model.entryIcon8, null) { updateIcon(it, R.id.entry_icon_8, R.id.entry_add_icon_8, R.id.entry_target_8) }
        AppContext.observe(this, model.entryIcon9, null) { updateIcon(it, R.id.entry_icon_9, R.id.entry_add_icon_9, R.id.entry_target_9) }
        // Every container gets its own ClickDispatcher, all with action code 15.
        listOf(R.id.entry_container_1, R.id.entry_container_2, R.id.entry_container_3, R.id.entry_container_4,
                R.id.entry_container_6, R.id.entry_container_7, R.id.entry_container_8, R.id.entry_container_9).forEach {
            findViewById<View>(it).setOnClickListener(ClickDispatcher(this, 15))
        }
        bindClickListeners()
    }

}
