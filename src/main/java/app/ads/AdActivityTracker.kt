/*
 * Keeps a list of the app's live activities from lifecycle callbacks: each activity is added when
 * created and removed when destroyed. AdActivity instances are never added or removed, and every
 * other callback does nothing.
 */
package app.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.caldazo.ads.AdActivity

object AdActivityTracker : Application.ActivityLifecycleCallbacks {
    var isShowing = false
    val instance: AdActivityTracker
        get() = this

    /** Set by AdActivity once it has registered this tracker. */
    var registered = false
    /**
     * Activities are kept in creation order. A second create for the same activity adds it twice,
     * and remove drops only the first match.
     */
    val activities = mutableListOf<Activity>()

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // The same AdActivity check as in onActivityCreated, so add and remove always apply to the
        // same set of activities.
        if (activity is AdActivity) return
        activities.remove(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is AdActivity) return
        activities.add(activity)
    }

    override fun onActivityStarted(activity: Activity) {
    }
}
