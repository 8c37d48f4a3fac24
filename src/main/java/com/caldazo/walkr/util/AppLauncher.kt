package com.caldazo.walkr.util

import android.content.Context
import android.content.Intent
import util.MathUtil

/** Opens an app by its package name. */
object AppLauncher {

    /** Starts packageName's launcher activity; when it is not installed, opens its store page. */
    @JvmStatic
    fun launch(context: Context, packageName: String?) {
        if (packageName.isNullOrEmpty()) return
        val intent = context.packageManager.getLaunchIntentForPackage(packageName)
        if (intent != null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } else {
            MathUtil.openMarket(context, packageName)
        }
    }
}
