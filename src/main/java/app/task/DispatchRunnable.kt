/*
 * Runs one of several UI tasks, picked by kind, on a target that is cast to the type that kind
 * expects, so a mismatched pair throws ClassCastException when run. The tasks are refreshing clock
 * views, refreshing home-screen widgets, asking for an in-app review, invoking a lambda, starting
 * a swipe-close animation, launching the main screen from an ad screen, and, by default,
 * recreating an Activity.
 */
package app.task

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Application
import android.content.res.Configuration
import android.view.animation.DecelerateInterpolator
import androidx.core.app.ActivityCompat
import app.format.DateFormatter
import app.setting.DarkModeItem
import app.ui.MultiCallback
import app.widget.WidgetUpdater
import com.caldazo.ads.AdActivity
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.floating.view.FlipClockView
import com.caldazo.avengers.floating.view.FlipGroupView
import com.caldazo.avengers.floating.window.FloatingTimerDigitalWindow
import com.caldazo.avengers.widget.WidgetCombine
import com.caldazo.avengers.widget.WidgetEntry
import com.caldazo.walkr.base.SwipeAnimEndListener
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.base.SwipeShowListener
import com.google.android.play.core.review.ReviewManagerFactory
import app.prefs.PrefsHolder

class DispatchRunnable(
    private val target: Any,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as FlipClockView).updateTime()
            1 -> with(target as FlipGroupView) { iconTertiary.imageResId = iconSecondary.imageResId }
            2 -> {
                val app = target as MarvelApp
                try {
                    // Any exception ends both loops at once and is dropped, so widgets after a
                    // failing one stay unrefreshed until the next run.
                    for (id in WidgetUpdater.getWidgetIds(app, WidgetEntry::class.java.name)) {
                        WidgetUpdater.updateEntryWidget(app, id)
                    }
                    for (id in WidgetUpdater.getWidgetIds(app, WidgetCombine::class.java.name)) {
                        WidgetUpdater.updateCombineWidget(app, id)
                    }
                } catch (e: Exception) {
                }
            }
            3 -> {
                val context = (target as DarkModeItem).pContext.getContext()
                if (DateFormatter.reviewEnabled) {
                    if (!PrefsHolder.sp.getBoolean("key_review_shown", false)) {
                        // Ask for an in-app review only once the app has been used enough
                        if (PrefsHolder.sp.getInt("key_launch_count", 0) < 10 &&
                            PrefsHolder.sp.getInt("key_launch_count_7_days", 0) < 3 &&
                            PrefsHolder.sp.getInt("key_use_minutes", 0) < 60
                        ) {
                            return
                        }
                        val applicationContext = context.applicationContext
                        // Falls back to the given context when it has no application context.
                        val reviewContext = applicationContext ?: context
                        val reviewManager = ReviewManagerFactory.create(reviewContext)
                        // Fails at once when no Play Store is there to serve the flow; the
                        // listener below still runs and then shows nothing.
                        val task = reviewManager.requestReviewFlow()
                        // The listener launches the review flow once the request succeeds.
                        task.addOnCompleteListener(MultiCallback(context, reviewManager))
                    }
                }
            }
            // Kind 4 carries a lambda, and its return value is discarded.
            4 -> (target as () -> Any?).invoke()
            6 -> (target as FloatingTimerDigitalWindow).updateTime()
            7 -> {
                val activity = target as SwipeActivity
                // The flag makes repeated posts start only one close animation.
                if (!activity.closing) {
                    activity.closing = true
                    val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
                    animator.interpolator = DecelerateInterpolator()
                    animator.duration = 400L
                    // Portrait drives SwipeShowListener in mode 0 and any other orientation in
                    // mode 1, over a 400 ms decelerating run from 0 to 1.
                    if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        animator.addUpdateListener(SwipeShowListener(activity, 0))
                    } else {
                        animator.addUpdateListener(SwipeShowListener(activity, 1))
                    }
                    animator.addListener(SwipeAnimEndListener(activity, 0))
                    animator.start()
                }
            }
            9 -> (target as AdActivity).launchMainAndFinish()
            else -> {
                // Reached for kinds 5 and 8 and for every value outside 0 to 9, all of which are
                // treated as an Activity.
                val activity = target as Activity
                // An activity that is already finishing is not recreated.
                if (!activity.isFinishing) {
                    // API 28+ recreates directly; older levels relaunch through the activity
                    // thread where they can, else recreate().
                    ActivityCompat.recreate(activity)
                }
            }
        }
    }

}
