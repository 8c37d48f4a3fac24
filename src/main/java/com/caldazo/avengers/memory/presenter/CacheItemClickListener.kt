/*
 * Handles a click on one cached-app row. On Android 10 and up it first probes usage access by
 * querying usage stats. An empty result counts as missing access; if the system has a usage-access
 * settings screen, a message dialog is shown instead of navigating. In every other case it opens
 * AppCacheActivity with the package name and the formatted cache size as extras.
 */
package com.caldazo.avengers.memory.presenter

import android.app.usage.UsageStatsManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.view.View
import runnable.DialogRunnable
import com.caldazo.avengers.R
import com.caldazo.avengers.memory.AppCacheActivity
import dialog.MessageDialogFragment
import app.adapter.ValueFormatter

class CacheItemClickListener(
    val presenter: MemoryCleanItemPresenter,
    val appPackage: String,
    val cacheSize: Long
) : View.OnClickListener {

    override fun onClick(v: View?) {
        var hasAttention = true
        // Android 10及以上版本，判断有没有“有权查看使用情况的应用”权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val context = presenter.pContext.context()
            val usageStatsManager = context.getSystemService("usagestats") as UsageStatsManager
            val endTime = System.currentTimeMillis()
            // The query spans from time 0 to now, so any granted access yields entries; without
            // access the list comes back empty.
            val usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, endTime)
            if (usageStatsList.isNullOrEmpty()) {
                val usageAccessSettingsIntent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                val activities = context.packageManager.queryIntentActivities(usageAccessSettingsIntent, PackageManager.MATCH_DEFAULT_ONLY)
                // If no activity handles the settings intent, no dialog appears and the detail
                // screen opens anyway.
                if (activities.isNotEmpty()) {
                    hasAttention = false
                    val act = presenter.pContext.activity()
                    val msg = act.getString(R.string.dialog_usage_access_message)
                    val dialog = MessageDialogFragment(content = msg)
                    dialog.callbacks = DialogRunnable(act, 12, dialog)
                    dialog.show(act)
                }
            }
        }

        if (hasAttention) {
            val intent = Intent(presenter.pContext.context(), AppCacheActivity::class.java)
            // These keys must match the ones AppCacheActivity reads back.
            intent.putExtra("app_info", appPackage)
            intent.putExtra("cache_size", ValueFormatter.formatSize(cacheSize))
            presenter.pContext.context().startActivity(intent)
        }
    }

}
