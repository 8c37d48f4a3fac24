/*
 * Builds the launcher app list by querying every activity that handles MAIN with the LAUNCHER
 * category. It sorts them by lowercased label and records each package name in that order, so a
 * package with two launcher activities appears twice.
 */
package com.caldazo.avengers.manager

import android.content.Context
import android.content.Intent
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun CoroutineScope.appPreload(context: Context) {
    val apps = arrayListOf<String>()
    val packageManager = context.packageManager
    val mainIntent = Intent(Intent.ACTION_MAIN, null)
    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
    val list = packageManager.queryIntentActivities(mainIntent, 0)
    list.sortWith { r1, r2 ->
        val label1 = r1.loadLabel(packageManager).toString().lowercase(Locale.ROOT)
        val label2 = r2.loadLabel(packageManager).toString().lowercase(Locale.ROOT)
        label1.compareTo(label2)
    }
    list.forEach {
        apps.add(it.activityInfo.applicationInfo.packageName)
    }
    // The list is handed to AppManager on the main dispatcher, and the loop below does not wait
    // for that to happen.
    launch(Dispatchers.Main) {
        AppManager.setAppPackages(apps)
    }
    // Warm up the app info cache for every launcher app.
    apps.forEach {
        AppManager.appInfo(it) {}
    }
}
