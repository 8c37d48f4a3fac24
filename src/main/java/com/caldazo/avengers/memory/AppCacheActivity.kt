/*
 * Shows details of one app picked from the cache list: its icon, label, package name, version,
 * install and update dates, app size and cache size. It reads the package name from the "app_info"
 * extra and an already formatted size from the "cache_size" extra, both put there by
 * CacheItemClickListener. The uninstall and about rows are wired to AppActionClickListener.
 */
package com.caldazo.avengers.memory

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.adapter.ValueFormatter
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.theme.ThemeTextView
import kotlinx.coroutines.launch

class AppCacheActivity : SwipeActivity() {

    override fun onSwipeReady() {
        // With no package name, the layout stays unfilled.
        val packageName = intent.getStringExtra("app_info") ?: return
        AppManager.findApp(packageName)?.let {
            // Only the icon load runs in the lifecycle-bound coroutine, so it ends with the
            // activity; the text fields are filled at once.
            lifecycleScope.launch {
                findViewById<ImageView>(R.id.package_icon).setImageDrawable(it.loadIcon())
            }
            findViewById<ThemeTextView>(R.id.package_name).text = it.label
            findViewById<ThemeTextView>(R.id.package_package_name).text = it.packageName
            findViewById<ThemeTextView>(R.id.package_version_name).text = it.versionName
            findViewById<ThemeTextView>(R.id.package_install_time).text = it.getInstallDate()
            findViewById<ThemeTextView>(R.id.package_update_time).text = it.getUpdateDate()
            findViewById<ThemeTextView>(R.id.package_size).text = ValueFormatter.formatSize(it.size)
            findViewById<ThemeTextView>(R.id.cache_size).text = intent.getStringExtra("cache_size")
            // Argument order picks the action: (this, it) builds the uninstall listener, and (it,
            // this) builds the details-settings one.
            findViewById<View>(R.id.package_uninstall_layout).setOnClickListener(AppActionClickListener(this, it))
            findViewById<View>(R.id.package_about_layout).setOnClickListener(AppActionClickListener(it, this))
        }
    }

    override val contentLayoutId2: Int get() = R.layout.activity_cache
}
