package com.caldazo.avengers.helper

import android.app.Application
import com.caldazo.avengers.manager.AppManager
import kotlinx.coroutines.launch

/** RAM readings for the old screens, taken by AppManager. */
object MemoryUtils {

    /**
     * Reads the RAM again now (after a clean) instead of at the next round of AppManager's loop:
     * the RAM slot gets the new used percent.
     */
    @JvmStatic
    fun refresh(app: Application) {
        AppManager.scope.launch {
            AppManager.setMemTotal(AppManager.fetchMemTotal())
            AppManager.setMemAvail(AppManager.fetchMemAvail())
            AppManager.updateProgress(AppManager.progressTarget(), AppManager.getMemInfo())
        }
    }
}
