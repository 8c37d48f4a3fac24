/*
 * Handles taps on the app detail screen. actionType picks the action: codes 0 to 4 show one
 * component list of the app in a text sheet, 5 uninstalls and 6 launches the app. Any other code
 * opens the app's system settings page, including the 7 that the secondary constructor passes.
 * Codes 5 and above finish the activity after starting their work.
 */
package com.caldazo.avengers.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.avengers.sheet.SheetTextInfo
import util.MathUtil

class AppDetailClickListener(
    val activity: AppDetailActivity,
    val appInfo: AppInfo,
    val actionType: Int
) : View.OnClickListener {

    /**
     * Passes 7, which no branch matches, so this listener falls to the settings page action.
     */
    constructor(appInfo: AppInfo, activity: AppDetailActivity) : this(activity, appInfo, 7)

    override fun onClick(view: View) {
        when (actionType) {
            0 -> SheetTextInfo(activity, appInfo.permissions.joinToString(separator = "\n")).show(activity)
            1 -> SheetTextInfo(activity, appInfo.activities.joinToString(separator = "\n")).show(activity)
            2 -> SheetTextInfo(activity, appInfo.services.joinToString(separator = "\n")).show(activity)
            3 -> SheetTextInfo(activity, appInfo.receivers.joinToString(separator = "\n")).show(activity)
            4 -> SheetTextInfo(activity, appInfo.providers.joinToString(separator = "\n")).show(activity)
            5 -> {
                MathUtil.uninstallApp(activity, appInfo.packageName)
                activity.finish()
            }
            6 -> {
                // getLaunchIntentForPackage gives null for a package without a launcher entry. In
                // that case nothing starts, but the activity still finishes.
                val intent: Intent? = activity.packageManager.getLaunchIntentForPackage(appInfo.packageName)
                if (intent != null) {
                    activity.startActivity(intent)
                }
                activity.finish()
            }
            else -> {
                // opens the system settings page of the app
                val context: Context = view.context
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:${appInfo.packageName}"))
                context.startActivity(intent)
                activity.finish()
            }
        }
    }
}
