/*
 * Sets up process-wide state when the app starts. attachBaseContext runs first: it stores the
 * singleton, opens the preferences and wraps the base context with the chosen language. onCreate
 * then applies the theme, loads the app manager and registers one floating window per class. It
 * also schedules a delayed widget task and, until the review flag is set, counts launches and
 * distinct launch days. Subclasses may override createConfig, createPresenter and interceptor, and
 * the companion exposes the same instance under several accessor names for Kotlin and Java
 * callers.
 */
package com.caldazo.avengers

import android.app.Activity
import android.app.Application
import android.content.Context
import app.clicks.CardPresenter
import com.caldazo.avengers.floating.window.FloatingAssistantWindow
import com.caldazo.avengers.floating.window.FloatingBatteryLevel
import com.caldazo.avengers.floating.window.FloatingBatteryTemp
import com.caldazo.avengers.floating.window.FloatingCpuCurve
import com.caldazo.avengers.floating.window.FloatingCpuProgress
import com.caldazo.avengers.floating.window.FloatingCpuTemp
import com.caldazo.avengers.floating.window.FloatingCpuUsage
import com.caldazo.avengers.floating.window.FloatingDigitalClock
import com.caldazo.avengers.floating.window.FloatingFlipClock
import com.caldazo.avengers.floating.window.FloatingMonitorWindow
import com.caldazo.avengers.floating.window.FloatingPfs
import com.caldazo.avengers.floating.window.FloatingRamUsageWindow
import com.caldazo.avengers.floating.window.FloatingTimerDigitalWindow
import com.caldazo.avengers.floating.window.FloatingTimerFlipWindow
import com.caldazo.avengers.floating.window.HomeAppWindow
import com.caldazo.avengers.manager.AppManager
import com.caldazo.avengers.manager.ProcessManager
import com.caldazo.walkr.presenter.Presenter
import app.util.Helpers
import config.ThemeConfig
import drawable.ThemeColors
import app.floating.FloatingWindows
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import app.prefs.PrefsHolder
import app.task.DispatchRunnable
import app.ui.AppSettings
import app.ui.UsageTimeTracker
import app.util.LocaleHelper
import app.widget.WidgetUpdater

/**
 * attachBaseContext runs before onCreate, so mApp and the preferences in PrefsHolder.sp are already set
 * when onCreate reads them below.
 */
open class MarvelApp : Application() {
    /**
     * The theme setup reads its values into ThemeColors before applyTheme uses them.
     */
    override fun onCreate() {
        super.onCreate()

        // init theme
        ThemeColors.config = ThemeConfig()
        ThemeColors.context = this
        // A missing key falls back to "theme_green", and a null result becomes an empty string.
        ThemeColors.theme = PrefsHolder.sp.getString("KEY_THEME", "theme_green") ?: ""
        ThemeColors.nightMode = AppSettings.isNightMode()
        // The option comes from the config assigned above, so the config must be set before this
        // line.
        ThemeColors.themeOption = ThemeColors.config.themeOption()
        ThemeColors.applyTheme(ThemeColors.theme, ThemeColors.nightMode)

        // init app info manager
        AppManager.init(this)

        // add floating windows
        FloatingWindows.windows[FloatingBatteryLevel::class.java] = FloatingBatteryLevel()
        // The map is keyed by window class, so each class holds one instance and putting it again
        // replaces the earlier one.
        FloatingWindows.windows[FloatingBatteryTemp::class.java] = FloatingBatteryTemp()
        FloatingWindows.windows[FloatingCpuCurve::class.java] = FloatingCpuCurve()
        FloatingWindows.windows[FloatingCpuProgress::class.java] = FloatingCpuProgress()
        FloatingWindows.windows[FloatingCpuTemp::class.java] = FloatingCpuTemp()
        FloatingWindows.windows[FloatingCpuUsage::class.java] = FloatingCpuUsage()
        FloatingWindows.windows[FloatingDigitalClock::class.java] = FloatingDigitalClock()
        FloatingWindows.windows[FloatingFlipClock::class.java] = FloatingFlipClock()
        FloatingWindows.windows[FloatingPfs::class.java] = FloatingPfs()
        FloatingWindows.windows[FloatingAssistantWindow::class.java] = FloatingAssistantWindow()
        FloatingWindows.windows[FloatingRamUsageWindow::class.java] = FloatingRamUsageWindow()
        FloatingWindows.windows[FloatingTimerDigitalWindow::class.java] = FloatingTimerDigitalWindow()
        FloatingWindows.windows[FloatingTimerFlipWindow::class.java] = FloatingTimerFlipWindow()
        FloatingWindows.windows[FloatingMonitorWindow::class.java] = FloatingMonitorWindow()
        FloatingWindows.windows[HomeAppWindow::class.java] = HomeAppWindow()

        val handler = WidgetUpdater.handler
        // Passing null removes every pending callback and message on this handler, so a task left
        // from before is dropped before the new one is posted one second later.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(DispatchRunnable(this, 2), 1000L)

        // review prompt statistics
        if (PrefsHolder.sp.getBoolean("key_review_shown", false).not()) {
            /**
             * 累计启动次数
             */
            val launchCount = PrefsHolder.sp.getInt("key_launch_count", 0) + 1
            // The total goes up by one on each process start while the review flag is false; a
            // stored 4 becomes 5.
            val editor = PrefsHolder.sp.edit()
            editor.putInt("key_launch_count", launchCount)
            editor.apply()

            /**
             * 7天内启动的天数
             */
            val now = System.currentTimeMillis()
            // Elapsed time is divided by one day using integer division. The start defaults to 0,
            // so the first launch always resets the window. A start 8 days ago gives 8, which
            // resets; 6.9 days gives 6, which counts the day.
            if ((now - PrefsHolder.sp.getLong("key_launch_count_7_days_begin", 0L)) / TimeUnit.DAYS.toMillis(1L) >= 7L) {
                // Reset
                val beginEditor = PrefsHolder.sp.edit()
                beginEditor.putLong("key_launch_count_7_days_begin", now)
                beginEditor.apply()
                val lastEditor = PrefsHolder.sp.edit()
                lastEditor.putLong("key_launch_count_7_days_last", now)
                lastEditor.apply()
                // After a reset, today counts as day 1 of the new window.
                Helpers.putInt(PrefsHolder.sp, "key_launch_count_7_days", 1)
            } else {
                // Year, month and day are compared in the default time zone, not by elapsed hours.
                val today = Date()
                val last = Date(PrefsHolder.sp.getLong("key_launch_count_7_days_last", 0L))
                val calendarToday = Calendar.getInstance().apply {
                    time = today
                }
                val calendarLast = Calendar.getInstance().apply {
                    time = last
                }
                // A last launch at 23:50 and a launch at 00:10 the next day differ in
                // DAY_OF_MONTH, so the day count rises. A second launch on the same day leaves it
                // unchanged.
                if (calendarToday.get(Calendar.YEAR) != calendarLast.get(Calendar.YEAR) ||
                    calendarToday.get(Calendar.MONTH) != calendarLast.get(Calendar.MONTH) ||
                    calendarToday.get(Calendar.DAY_OF_MONTH) != calendarLast.get(Calendar.DAY_OF_MONTH)
                ) {
                    // Not the same day
                    val lastEditor = PrefsHolder.sp.edit()
                    lastEditor.putLong("key_launch_count_7_days_last", now)
                    lastEditor.apply()
                    // The count rises at most once per calendar day, because the last-launch time
                    // was just moved to now.
                    val days = PrefsHolder.sp.getInt("key_launch_count_7_days", 0) + 1
                    Helpers.putInt(PrefsHolder.sp, "key_launch_count_7_days", days)
                }
            }

            // The tracker is registered only while the review flag is false, and once per process
            // start; its counter starts at 0.
            registerActivityLifecycleCallbacks(UsageTimeTracker(Ref.LongRef()))
        }

    }

    /**
     * The base returns null; onCreate builds its own ThemeConfig and does not call this.
     */
    open fun createConfig(): ThemeConfig? {
        return null
    }

    /** The old screens' process tracker (CpuCoolActivity registers its listener here). */
    val processManager = ProcessManager()

    /**
     * The base supplies a CardPresenter built with 9; subclasses may return another presenter.
     */
    open fun createPresenter(): Presenter {
        return CardPresenter(9)
    }

    /** The screens' ad helper (the clean screen's banner and its closing ad); null until the SDK is up. */
    fun adHelper() = com.caldazo.ads.AdManager.getAdHelper()

    /**
     * The gate that feature launches pass through (an ad or an unlock before the screen opens).
     * This build sets none, so launches go straight on.
     */
    open fun interceptor(): Interceptor? {
        return null
    }

    /** Runs [action] (a launch) once the gate allows it. */
    interface Interceptor {
        fun intercept(activity: Activity, action: Any)
    }

    /**
     * Being final, this order holds for every subclass: mApp and the preferences are set before
     * LocaleHelper.applyLanguage and the super call run.
     */
    final override fun attachBaseContext(base: Context) {
        mApp = this
        // Mode 0 is Context.MODE_PRIVATE.
        PrefsHolder.sp = base.getSharedPreferences("com.caldazo.marvel", 0)
        super.attachBaseContext(LocaleHelper.applyLanguage(base, AppSettings.language))
    }

    companion object {
        /**
         * Reading this before attachBaseContext runs throws UninitializedPropertyAccessException.
         */
        lateinit var mApp: MarvelApp

        /**
         * The getter is renamed so its JVM signature does not clash with the getInstance()
         * function below.
         */
        @get:JvmName("instanceProperty")
        val instance: MarvelApp
            get() = mApp

        /**
         * Every accessor below returns the same mApp.
         */
        @JvmStatic
        fun instance(): MarvelApp = mApp

        @JvmStatic
        fun getInstance(): MarvelApp = mApp

        @JvmStatic
        fun context(): Context = mApp

        @JvmStatic
        fun getContext(): Context = mApp
    }
}
