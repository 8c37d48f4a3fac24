package com.caldazo.avengers.app

import android.content.Intent
import com.caldazo.avengers.manager.AppInfo

/**
 * The actions of AppDetailActivity on one app. The component lists and the uninstall, launch and
 * settings actions are AppDetailClickListener's kinds 0 to 7; flag is the listener kind's offset
 * (DEFAULT_FLAG, 0) and is not otherwise used.
 */
private fun AppInfo.runAction(activity: AppDetailActivity, kind: Int) =
    AppDetailClickListener(activity, this, kind).onClick(activity.window.decorView)

fun AppInfo.startPermissionAt(activity: AppDetailActivity, flag: Int) = runAction(activity, 0 + flag)

fun AppInfo.startActivityAt(activity: AppDetailActivity, flag: Int) = runAction(activity, 1 + flag)

fun AppInfo.startServiceAt(activity: AppDetailActivity, flag: Int) = runAction(activity, 2 + flag)

fun AppInfo.startReceiverAt(activity: AppDetailActivity, flag: Int) = runAction(activity, 3 + flag)

fun AppInfo.startProviderAt(activity: AppDetailActivity, flag: Int) = runAction(activity, 4 + flag)

fun AppInfo.uninstall(activity: AppDetailActivity) = runAction(activity, 5)

fun AppInfo.launch(activity: AppDetailActivity) = runAction(activity, 6)

/**
 * Shares the app's name and its store link as plain text through the system chooser.
 */
fun AppInfo.share(activity: AppDetailActivity) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_SUBJECT, label)
        putExtra(Intent.EXTRA_TEXT, "$label https://play.google.com/store/apps/details?id=$packageName")
    }
    activity.startActivity(Intent.createChooser(intent, label))
}
