package app.task

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Application
import android.content.res.Configuration
import android.os.Build
import android.util.Log
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.K_2
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.compat.RecreateCallbacks
import app.compat.RecreateHelper
import app.format.DateFormatter
import app.function.Action
import app.logging.PlayLogger
import app.review.ReviewCompleteListener
import app.runnable.RunnableListener
import app.setting.DarkModeItem
import app.tasks.AsyncResult
import app.tasks.AsyncResultSource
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
import com.caldazo.walkr.view.NumberPickerView
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.b_2
import com.google.android.play.core.review.c_2
import com.google.android.play.core.review.e_2
import kotlin.reflect.v_2

/**
 * One Runnable for several jobs. kind selects the job, and target must have the type that branch
 * casts to, or a ClassCastException is thrown.
 */
class DispatchRunnable(
    private val target: Any,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as FlipClockView).updateTime()
            // Copies the secondary icon image into the tertiary icon.
            1 -> with(target as FlipGroupView) { iconTertiary.setImageResId(iconSecondary.getImageResId()) }
            // Refreshes every entry widget, then every combine widget. The first exception ends
            // the remaining updates and is dropped.
            2 -> {
                val app = target as MarvelApp
                try {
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
                val context = (target as DarkModeItem).getHolder().getContext()
                if (DateFormatter.reviewEnabled) {
                    if (!v_2.a_3.getBoolean("key_review_shown", false)) {
                        // Ask for an in-app review only once the app has been used enough
                        if (v_2.a_3.getInt("key_launch_count", 0) < 10 &&
                            v_2.a_3.getInt("key_launch_count_7_days", 0) < 3 &&
                            v_2.a_3.getInt("key_use_minutes", 0) < 60
                        ) {
                            return
                        }
                        val applicationContext = context.applicationContext
                        // Prefers the application context and falls back to the given context when
                        // it is null.
                        val reviewContext = applicationContext ?: context
                        val reviewManager = b_2(e_2(reviewContext))
                        val client = reviewManager.a
                        val logger = e_2.c
                        logger.log("requestInAppReview (%s)", client.b)
                        val task: AsyncResult
                        // With no service connector, the task fails at once with
                        // ReviewException(-1), so the listener below still runs.
                        if (client.a == null) {
                            if (Log.isLoggable("PlayCore", 6)) {
                                Log.e(
                                    "PlayCore",
                                    PlayLogger.format(
                                        logger.tag,
                                        "Play Store app is either not installed or not the official version",
                                        arrayOf<Any?>(),
                                    ),
                                )
                            }
                            val error = ReviewException(-1)
                            task = AsyncResult()
                            task.setError(error)
                        } else {
                            val source = AsyncResultSource()
                            val connector = client.a
                            val request = c_2(client, source, source, 0)
                            // The source is tracked under the lock before the request is posted.
                            synchronized(connector.lock) {
                                connector.pendingSources.add(source)
                                source.result.addListener(RunnableListener(connector, 21, source))
                            }
                            synchronized(connector.lock) {
                                // Counts connect requests; a previous count above 0 means the
                                // service is already connected, which is only logged.
                                if (connector.connectionCount.getAndIncrement() > 0) {
                                    val connectorLogger = connector.logger
                                    if (Log.isLoggable("PlayCore", 3)) {
                                        Log.d(
                                            "PlayCore",
                                            PlayLogger.format(
                                                connectorLogger.tag,
                                                "Already connected to the service.",
                                                arrayOf<Any?>(),
                                            ),
                                        )
                                    }
                                }
                            }
                            // The request runs on the connector's handler thread.
                            connector.getHandler().post(c_2(connector, source, request, 1))
                            task = source.result
                        }
                        // Attached in both branches, so the outcome always reaches the listener.
                        task.addListener(ReviewCompleteListener(context, reviewManager))
                    }
                }
            }
            4 -> (target as Action).invoke()
            // ON_PAUSE is sent when d is 0. ON_STOP is sent only when c is 0 and the pause flag f
            // is set.
            5 -> with(target as K_2) {
                if (d == 0) {
                    f = true
                    v.e(Lifecycle.Event.ON_PAUSE)
                }
                if (c == 0 && f) {
                    v.e(Lifecycle.Event.ON_STOP)
                    g = true
                }
            }
            6 -> (target as FloatingTimerDigitalWindow).updateTime()
            7 -> {
                val activity = target as SwipeActivity
                // The closing flag keeps a second close animation from starting.
                if (!activity.closing) {
                    activity.closing = true
                    val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
                    // 400 ms decelerating 0 to 1. Listener variant 0 is used in portrait and 1 in
                    // any other orientation.
                    animator.interpolator = DecelerateInterpolator()
                    animator.duration = 400L
                    if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        animator.addUpdateListener(SwipeShowListener(activity, 0))
                    } else {
                        animator.addUpdateListener(SwipeShowListener(activity, 1))
                    }
                    animator.addListener(SwipeAnimEndListener(activity, 0))
                    animator.start()
                }
            }
            8 -> {
                val picker = target as NumberPickerView
                val position = picker.pendingPosition
                // Positions of 0 or less (including the cleared -1) are ignored.
                if (position > 0) {
                    if (picker.itemHeight > 0) {
                        val manager = picker.layoutManager as LinearLayoutManager
                        manager.x = position
                        manager.y = 0
                        manager.z?.invalidateAnchor()
                        manager.g0()
                        picker.selectedPosition = position
                        val iterator = picker.selectionListeners.iterator()
                        if (iterator.hasNext()) {
                            iterator.next()
                            throw ClassCastException()
                        }
                        picker.pendingPosition = -1
                    } else {
                        // Items are not measured yet, so the position is kept for a later run.
                        picker.pendingPosition = position
                    }
                }
            }
            9 -> (target as AdActivity).launchMainAndFinish()
            else -> {
                val activity = target as Activity
                if (!activity.isFinishing) {
                    val sdk = Build.VERSION.SDK_INT
                    // API 28+ recreates directly. Older levels try a relaunch through the activity
                    // thread.
                    if (sdk >= 28) {
                        activity.recreate()
                    } else {
                        // Relaunch through the activity thread where possible, else fall back to recreate()
                        val relaunched = run relaunch@{
                            // On 26 and 27 the relaunch method is required; below 28 at least one
                            // perform-stop method must exist.
                            val legacy = sdk == 26 || sdk == 27
                            val relaunchMethod = RecreateHelper.requestRelaunchMethod
                            if ((legacy && relaunchMethod == null) ||
                                (RecreateHelper.performStopMethod == null && RecreateHelper.performStopAltMethod == null)
                            ) {
                                return@relaunch false
                            }
                            val token: Any
                            val mainThread: Any
                            val application: Application
                            val callbacks: RecreateCallbacks
                            try {
                                // A null token or main thread aborts before any callbacks are
                                // registered.
                                token = RecreateHelper.tokenField.get(activity) ?: return@relaunch false
                                mainThread = RecreateHelper.mainThreadField.get(activity) ?: return@relaunch false
                                application = activity.application
                                callbacks = RecreateCallbacks(activity)
                                application.registerActivityLifecycleCallbacks(callbacks)
                            } catch (e: Throwable) {
                                return@relaunch false
                            }
                            val handler = RecreateHelper.mainHandler
                            try {
                                handler.post(MultiCallback(callbacks, 6, token, false))
                                try {
                                    if (legacy) {
                                        relaunchMethod.invoke(mainThread, token, null, null, 0, false, null, null, false, false)
                                    } else {
                                        activity.recreate()
                                    }
                                } finally {
                                    // Posted in finally, so it is queued even when the relaunch
                                    // throws.
                                    handler.post(MultiCallback(application, 7, callbacks, false))
                                }
                                true
                            } catch (e: Throwable) {
                                false
                            }
                        }
                        // Any failed path falls back to a plain recreate().
                        if (!relaunched) {
                            activity.recreate()
                        }
                    }
                }
            }
        }
    }

}
