/*
 * Estimates per-app cache usage for apps that have a launcher entry and returns them largest
 * first. Package names come from launcher activities. On API 30 and above, cache bytes are summed
 * from StorageStatsManager across every storage volume. Older versions add up file sizes under
 * each package's external cache directory through FileUtil.
 */
package com.caldazo.avengers.manager

import android.app.usage.StorageStatsManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Process
import android.os.storage.StorageManager
import com.caldazo.walkr.util.FileUtil
import java.util.UUID

internal suspend fun scanGarbage(): ArrayList<AppManager.GarbageItem> {
    val context = AppManager.getContext()
    val packages = ArrayList<String>()

    // Any failure while listing launcher activities keeps the names collected so far, possibly
    // none, which gives an empty result.
    try {
        val pm = AppManager.getContext().packageManager
        val launchIntent = Intent(Intent.ACTION_MAIN, null)
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        val allApps = pm.queryIntentActivities(launchIntent, 0)
        for (app in allApps) {
            val packageName = app.activityInfo.applicationInfo.packageName
            // Several launcher activities can share a package, so this check keeps each name once.
            if (!packages.contains(packageName)) {
                packages.add(packageName)
            }
        }
    } catch (e: Exception) {
        // ignore
    }

    val result = ArrayList<AppManager.GarbageItem>()
    if (Build.VERSION.SDK_INT > 29) {
        // A missing system service ends the scan with an empty list.
        val mgr = context.getSystemService(Context.STORAGE_SERVICE)
                as StorageManager? ?: return result
        val storageStatsManager = context.getSystemService(Context.STORAGE_STATS_SERVICE)
                as StorageStatsManager? ?: return result
        val volumes = mgr.storageVolumes
        for (pkgName in packages) {
            // The scanning app itself is left out, on this branch only.
            if (pkgName == context.packageName) {
                continue
            }
            var size = 0L
            for (volume in volumes) {
                try {
                    val uuid = volume.uuid
                    // A null volume UUID is queried as UUID_DEFAULT. A volume whose query throws
                    // adds nothing to the size.
                    val stats = storageStatsManager.queryStatsForPackage(
                        if (uuid == null) StorageManager.UUID_DEFAULT
                        else UUID.fromString(uuid),
                        pkgName,
                        Process.myUserHandle()
                    )
                    size += stats.cacheBytes
                } catch (e: Exception) {
                    // skip volumes whose stats cannot be queried
                }
            }
            result.add(AppManager.GarbageItem(pkgName, size))
        }
    } else {
        val paths = FileUtil.getExternalPaths(context)
        for (pkgName in packages) {
            val cachePath = "/Android/data/$pkgName/cache"
            var size = 0L
            for (cache in FileUtil.listFiles(cachePath, paths)) {
                size += FileUtil.sizeOf(cache)
            }
            // On this branch the item also carries the relative cache path that was measured.
            result.add(AppManager.GarbageItem(pkgName, size, cachePath))
        }
    }
    // Sorts by size in descending order, so 500 comes before 20.
    result.sortWith { first, second -> second.size.compareTo(first.size) }
    return result
}
