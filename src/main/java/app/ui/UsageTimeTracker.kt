/*
 * Adds up foreground use in whole minutes. Each resume stamps the shared lastResumeTime, and each
 * pause adds the minutes since that stamp to key_use_minutes and resets the stamp to 0.
 */
package app.ui

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.util.Helpers
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import app.prefs.PrefsHolder

class UsageTimeTracker(private val lastResumeTime: Ref.LongRef) : Application.ActivityLifecycleCallbacks {

    override fun onActivityResumed(activity: Activity) {
        lastResumeTime.element = System.currentTimeMillis()
    }

    override fun onActivityPaused(activity: Activity) {
        // A zero stamp means no resume was recorded since the last pause, so nothing is added.
        if (lastResumeTime.element > 0) {
            // Integer division drops partial minutes, so 90 seconds counts as 1.
            val elapsed = (System.currentTimeMillis() - lastResumeTime.element) / TimeUnit.MINUTES.toMillis(1L)
            // Stretches under a minute or of 720 minutes (12 hours) or more add nothing.
            if (elapsed > 0 && elapsed < 720) {
                val total = (PrefsHolder.sp.getInt("key_use_minutes", 0) + elapsed.toInt())
                Helpers.putInt(PrefsHolder.sp, "key_use_minutes", total)
            }
        }
        lastResumeTime.element = 0L
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
