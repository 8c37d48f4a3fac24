/*
 * Opens a system screen for one installed app when a row is clicked, then finishes the owning
 * AppCacheActivity. The two public constructors differ only in argument order. (app, activity)
 * opens the app's details settings page, while (activity, app) starts the uninstall request. Both
 * actions target the app through a "package:" URI built from its package name.
 */
package com.caldazo.avengers.memory

import android.content.Intent
import android.net.Uri
import android.view.View
import com.caldazo.avengers.manager.AppInfo

class AppActionClickListener private constructor(
    val uninstall: Boolean,
    val app: AppInfo,
    val activity: AppCacheActivity
) : View.OnClickListener {
    constructor(app: AppInfo, activity: AppCacheActivity) : this(false, app, activity)

    constructor(activity: AppCacheActivity, app: AppInfo) : this(true, app, activity)

    override fun onClick(v: View) {
        when (uninstall) {
            false -> {
                val packageURI = Uri.parse("package:${app.packageName}")
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageURI)
                v.context.startActivity(intent)
                // Finishing the owner right after launch keeps the detail screen off the back
                // stack behind the settings page.
                activity.finish()
            }
            true -> {
                val packageURI = Uri.parse("package:${app.packageName}")
                val intent = Intent(Intent.ACTION_DELETE).apply {
                    data = packageURI
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                v.context.startActivity(intent)
                activity.finish()
            }
        }
    }
}
