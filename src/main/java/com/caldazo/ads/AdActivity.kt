package com.caldazo.ads

import app.ads.AdActivityTracker
import app.ads.AdRequestRunner
import app.task.DispatchRunnable
import app.ui.MultiCallback
import com.caldazo.walkr.base.ThemeActivity
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper

class AdActivity : ThemeActivity() {

    val mainHandler = Handler(Looper.getMainLooper())

    override val contentLayoutId: Int
        get() = R.layout.ad_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tracker = AdActivityTracker.instance
        val app = application
        // The static flag keeps the tracker registered once per process, so later launches add no
        // duplicate callbacks.
        if (!AdActivityTracker.registered) {
            AdActivityTracker.registered = true
            app.registerActivityLifecycleCallbacks(tracker)
        }
        // Registered once per process, like the tracker above.
        AdManager.register(app)
        AdManager.currentActivity = this
        // Ads stay disabled while this screen runs; launchMainAndFinish turns them back on.
        AdManager.adsEnabled = false

        if (!AdManager.adAllowedCheck()) {
            launchMainAndFinish()
            return
        }

        // Posted on mainHandler so launchMainAndFinish can cancel it before the 3000 ms delay
        // ends.
        mainHandler.postDelayed(DispatchRunnable(this, 9), 3000)

        // Requests a consent info update; ads start at once if consent already allows them
        val consentInformation = UserMessagingPlatform.getConsentInformation(this)
        val param = ConsentRequestParameters.Builder().build()
        val listener = MultiCallback(consentInformation, this)
        val errorListener = MultiCallback(consentInformation, this)
        consentInformation.requestConsentInfoUpdate(this, param, listener, errorListener)

        if (consentInformation.canRequestAds()) {
            startAds()
        }
    }

    fun startAds() {
        // Repeat calls on this activity do nothing.
        if (adsStarted) return
        adsStarted = true

        val app = application
        run init@{
            // getAndSet makes initialization run once per process; loadOpenAd below still runs on
            // every call.
            if (AdManager.initStarted.getAndSet(true)) return@init
            val appCtx = app.applicationContext
            AdManager.appContext = appCtx
            // Initialization completes through AdRequestRunner, which replays the queued loads.
            MobileAds.initialize(appCtx, AdRequestRunner)
        }
        AdManager.loadOpenAd()
    }

    var adsStarted = false

    fun launchMainAndFinish() {
        AdManager.adsEnabled = true
        AdManager.currentActivity = null   // clear stale ref; activity is finishing
        // Clears the delayed runnable so it cannot fire after finish.
        mainHandler.removeCallbacksAndMessages(null)

        // Only the app's own activities count (the splash is never counted); none open means
        // nothing to return to, so the first screen starts.
        val activityCount = AdActivityTracker.activities.count {
            it.javaClass.name.startsWith("com.caldazo")
        }
        if (activityCount == 0) {
            startActivity(Intent(this, AdManager.activityClass!!))
        }
        finish()
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
