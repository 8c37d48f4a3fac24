package com.caldazo.avengers

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/** The app context and an app-wide main-thread scope, as the mid presenters call them (MarvelApp underneath). */
object App {
    val context: Context get() = MarvelApp.context()

    val scope: CoroutineScope = MainScope()
}
