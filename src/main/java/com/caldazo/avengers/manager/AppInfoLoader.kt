/*
 * Loads the details of one installed package and returns them asynchronously. A coroutine in the
 * receiver scope fetches the package info with its permissions and components. It crops the icon's
 * transparent margin and gathers names, versions, dates, size and component lists through
 * AppManager helpers into an AppDetails. It then switches to the main dispatcher to store the
 * result in AppManager's app info cache under the requested package name, and only then calls the
 * callback. If any step throws, the catch drops the error and neither the cache nor the callback
 * is touched.
 */
package com.caldazo.avengers.manager

import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Build
import android.util.TypedValue
import com.caldazo.walkr.util.BitmapUtils
import com.caldazo.walkr.util.DateUtils
import java.util.Date
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun CoroutineScope.appInfo(
        packageName: String,
        callback: (info: AppManager.AppDetails) -> Unit
) = launch {
    val context = AppManager.getContext()
    val pm = context.packageManager
    try {
        // Each flag fills one array used below; without GET_PERMISSIONS, for instance, permissions
        // stays null and the permission list comes out empty.
        val pkgInfo = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA or
                PackageManager.GET_PERMISSIONS or PackageManager.GET_ACTIVITIES or PackageManager.GET_SERVICES or
                PackageManager.GET_RECEIVERS or PackageManager.GET_PROVIDERS)
        val drawable = BitmapUtils.drawableToBitmap(pkgInfo.applicationInfo!!.loadIcon(pm))
        var offset = 0
        val width = drawable.width
        val height = drawable.height

        // Trim the transparent border: the first column holding a visible pixel, plus 1dp.
        loop@for (wi in 0 until width) {
            for (hi in 0 until height) {
                // Columns are scanned left to right, each from top to bottom, and the same offset
                // is cut from all four sides: a 108px icon whose first visible column is 10, at
                // 3px per dp, gives offset 13 and an 82x82 crop. A fully transparent icon keeps
                // offset 0 and is copied whole.
                if (android.graphics.Color.alpha(drawable.getPixel(wi, hi)) != 0) {
                    offset = wi + TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            1f,
                            Resources.getSystem().displayMetrics
                    ).roundToInt()
                    break@loop
                }
            }
        }
        val appIcon = Bitmap.createBitmap(drawable, offset, offset, width - 2 * offset, height - 2 * offset)
        val appName = pkgInfo.applicationInfo!!.loadLabel(pm).toString()
        val appPackageName = pkgInfo.packageName
        val appVersion = pkgInfo.versionName ?: "unknown"
        val appTargetVersion = AppManager.sdkVersionName(pkgInfo.applicationInfo!!.targetSdkVersion)
        val appTargetVersionCode = pkgInfo.applicationInfo!!.targetSdkVersion
        val appRequiredVersion = AppManager.sdkVersionName(
                if (Build.VERSION.SDK_INT >= 24)
                    pkgInfo.applicationInfo!!.minSdkVersion
                else
                    0
        )
        // ApplicationInfo.minSdkVersion exists only from API 24; below that, the name above is
        // built from 0 while this value falls back to 23.
        val appRequiredVersionCode = if (Build.VERSION.SDK_INT >= 24) {
            pkgInfo.applicationInfo!!.minSdkVersion
        } else {
            23
        }
        val appInstallationTime = DateUtils.formatDate(Date(pkgInfo.firstInstallTime))
        val appLastUpdateTime = DateUtils.formatDate(Date(pkgInfo.lastUpdateTime))
        val appSize = AppManager.fileSize(pkgInfo.applicationInfo!!.sourceDir)
        val appPermissions = AppManager.permissionNames(pkgInfo.permissions ?: arrayOf())
        val appActivities = AppManager.componentNames(pkgInfo.activities ?: arrayOf())
        val appServices = AppManager.serviceNames(pkgInfo.services ?: arrayOf())
        val appBroadcastReceivers = AppManager.componentNames(pkgInfo.receivers ?: arrayOf())
        val appContentProviders = AppManager.providerNames(pkgInfo.providers ?: arrayOf())
        val app = AppManager.AppDetails(
                appIcon,
                appName,
                appPackageName,
                appVersion,
                appTargetVersion,
                appTargetVersionCode,
                appRequiredVersion,
                appRequiredVersionCode,
                appInstallationTime,
                appLastUpdateTime,
                appSize,
                appPermissions,
                appActivities,
                appServices,
                appBroadcastReceivers,
                appContentProviders
        )

        // The cache is written before the callback runs, so the callback can already find this
        // entry there.
        launch(Dispatchers.Main) {
            AppManager.getAppInfoCache()[packageName] = app
            callback(app)
        }
    } catch (e: Exception) {
    }
}
