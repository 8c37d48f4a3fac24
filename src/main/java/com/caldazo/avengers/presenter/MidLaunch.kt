package com.caldazo.avengers.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.caldazo.avengers.MarvelApp

/** Starts an activity of this app from a mid panel; a non-activity context gets a new task. */
fun MarvelApp.launchActivity(context: Context, cls: Class<*>) {
    val intent = Intent(context, cls)
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}

/** The name CpuCoolPresenter starts its screen by. */
fun MarvelApp.openActivity(context: Context, cls: Class<*>) = launchActivity(context, cls)

/** Starts this intent from a mid panel; a non-activity context gets a new task. */
fun MarvelApp.launchIntent(context: Context, intent: Intent) {
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
