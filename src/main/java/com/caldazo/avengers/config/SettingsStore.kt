package com.caldazo.avengers.config

import com.caldazo.ads.AdManager

/** The old settings store; the time of the last cache clean is kept where AdManager keeps it. */
object SettingsStore {

    @JvmStatic
    fun getInstance(): SettingsStore = this

    /** A cache clean (CpuCoolActivity) finished now. */
    fun saveLastCleanTime() = AdManager.onClean()
}
