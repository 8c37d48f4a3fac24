package com.caldazo.avengers.app.presenter

import android.content.Context
import android.os.Build
import com.caldazo.avengers.manager.AppInfo

/**
 * The apps that one installer (an app store, the system, adb...) put on the device. An empty
 * packageName is the unknown installer. colorIndex is the rank, most apps first.
 */
class InstallerModel(
    private val packageName: String,
    private val apps: List<AppInfo>,
    private val total: Int,
    private val colorIndex: Int
) {
    fun packageName() = packageName
    fun apps() = apps
    fun total() = total
    fun colorIndex() = colorIndex

    companion object {
        /** The installer of packageName, "" when the system does not know it. */
        @JvmStatic
        fun installerOf(context: Context, packageName: String): String = try {
            val pm = context.packageManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                pm.getInstallSourceInfo(packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                pm.getInstallerPackageName(packageName)
            } ?: ""
        } catch (e: Exception) {
            ""
        }

        /**
         * Groups apps by installer and ranks the groups by their number of apps.
         */
        @JvmStatic
        fun load(context: Context, apps: List<AppInfo>): List<InstallerModel> =
            apps.groupBy { installerOf(context, it.packageName) }
                .entries
                .sortedByDescending { it.value.size }
                .mapIndexed { index, entry -> InstallerModel(entry.key, entry.value, apps.size, index) }
    }
}
