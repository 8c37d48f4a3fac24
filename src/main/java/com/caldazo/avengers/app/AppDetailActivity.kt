/*
 * Shows the details of one installed app, found through AppManager.findApp by the package name in
 * the "app_info" extra. If the extra is missing or no app matches, no views are filled. Each
 * component section (permissions, activities, services, receivers, providers) shows a count and
 * opens its list when tapped, or is hidden when empty. The uninstall, launch, share and settings
 * buttons hand off to the found app object, and the icon is loaded in a lifecycle-bound coroutine.
 */
package com.caldazo.avengers.app

import app.adapter.ValueFormatter
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.theme.ThemeTextView
import kotlinx.coroutines.launch

class AppDetailActivity : SwipeActivity() {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    override val contentLayoutId2: Int get() = R.layout.layout_app_detail


    /**
     * All views are filled from here, once the swipe base signals it is ready.
     */
    override fun onSwipeReady() {
        intent.getStringExtra("app_info")?.let { name ->
            AppManager.findApp(name)?.let {
                findViewById<ThemeTextView>(R.id.app_name).text = it.getLabel()
                findViewById<ThemeTextView>(R.id.app_package).text = it.getPackageName()
                findViewById<ThemeTextView>(R.id.app_version).text = it.getVersionName()
                val appInfo = it.applicationInfo
                // ApplicationInfo.minSdkVersion exists only from API 24, so older devices show
                // "unknown".
                findViewById<TextView>(R.id.app_desc).text =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) AppManager.sdkName(
                            appInfo.minSdkVersion
                        )
                        else "unknown"
                // Unlike minSdkVersion, targetSdkVersion is read on every API level.
                findViewById<TextView>(R.id.app_target_sdk).text =
                    AppManager.sdkName(appInfo.targetSdkVersion)
                findViewById<ThemeTextView>(R.id.app_install_date).text = it.getInstallDate()
                findViewById<ThemeTextView>(R.id.app_update_date).text = it.getUpdateDate()
                findViewById<ThemeTextView>(R.id.app_size).text =
                    ValueFormatter.formatSize(it.getSize())
                // The label gets the count appended after a space, so 12 permissions show the
                // label followed by " 12". The same pattern repeats for the four sections below.
                if (it.getPermissions().isNotEmpty()) {
                    findViewById<ThemeTextView>(R.id.app_permission_label).text =
                        getString(R.string.app_detail_permission) + " " + it.getPermissions().size
                    // DEFAULT_FLAG (0) is passed to every start*At call in this method.
                    findViewById<View>(R.id.app_permission_container).setOnClickListener { _ ->
                        it.startPermissionAt(this@AppDetailActivity, DEFAULT_FLAG)
                    }
                } else {
                    findViewById<View>(R.id.app_permission_container).visibility = View.GONE
                }
                if (it.getActivities().isNotEmpty()) {
                    findViewById<ThemeTextView>(R.id.app_activities_label).text =
                        getString(R.string.app_detail_activities) + " " + it.getActivities().size
                    findViewById<View>(R.id.app_activities_container).setOnClickListener { _ ->
                        it.startActivityAt(this@AppDetailActivity, DEFAULT_FLAG)
                    }
                } else {
                    findViewById<View>(R.id.app_activities_container).visibility = View.GONE
                }
                if (it.getServices().isNotEmpty()) {
                    findViewById<ThemeTextView>(R.id.app_services_label).text =
                        getString(R.string.app_detail_services) + " " + it.getServices().size
                    findViewById<View>(R.id.app_services_container).setOnClickListener { _ ->
                        it.startServiceAt(this@AppDetailActivity, DEFAULT_FLAG)
                    }
                } else {
                    findViewById<View>(R.id.app_services_container).visibility = View.GONE
                }
                if (it.getReceivers().isNotEmpty()) {
                    findViewById<ThemeTextView>(R.id.app_receivers_label).text =
                        getString(R.string.app_detail_receivers) + " " + it.getReceivers().size
                    findViewById<View>(R.id.app_receivers_container).setOnClickListener { _ ->
                        it.startReceiverAt(this@AppDetailActivity, DEFAULT_FLAG)
                    }
                } else {
                    findViewById<View>(R.id.app_receivers_container).visibility = View.GONE
                }
                if (it.getProviders().isNotEmpty()) {
                    findViewById<ThemeTextView>(R.id.app_providers_label).text =
                        getString(R.string.app_detail_providers) + " " + it.getProviders().size
                    findViewById<View>(R.id.app_providers_container).setOnClickListener { _ ->
                        it.startProviderAt(this@AppDetailActivity, DEFAULT_FLAG)
                    }
                } else {
                    findViewById<View>(R.id.app_providers_container).visibility = View.GONE
                }

                findViewById<View>(R.id.uninstall_button).setOnClickListener { _ ->
                    it.uninstall(this@AppDetailActivity)
                }

                // A null launch intent means the package has no launcher entry, so the launch
                // button is hidden instead of being wired.
                if (packageManager.getLaunchIntentForPackage(it.getPackageName()) == null) {
                    // not laucherable app
                    findViewById<View>(R.id.launch_button).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.launch_button).setOnClickListener { _ ->
                        it.launch(this@AppDetailActivity)
                    }
                }

                findViewById<View>(R.id.app_share_button).setOnClickListener { _ ->
                    it.share(this@AppDetailActivity)
                }
                // The settings button gets a listener holding both the app and this activity.
                findViewById<View>(R.id.app_settings_button).setOnClickListener(AppDetailClickListener(it, this))

                // lifecycleScope runs on the main thread and is cancelled when the activity is
                // destroyed, so the icon is set only while the views still exist.
                lifecycleScope.launch {
                    findViewById<ImageView>(R.id.app_icon).setImageDrawable(it.loadIcon())
                }
            }
        }
    }
}
