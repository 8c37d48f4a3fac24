package com.caldazo.ads

import app.ads.AdActivityTracker
import app.ads.AdRequestRunner
import app.task.DispatchRunnable
import app.ui.MultiCallback
import androidx.lifecycle.K_2
import com.caldazo.walkr.base.ThemeActivity
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.common.e_2
import com.google.android.gms.internal.ads.R8
import com.google.android.gms.internal.ads.nb
import com.google.android.gms.internal.ads.q8
import com.google.android.gms.internal.ads.qm
import com.google.android.gms.internal.consent_sdk.D_2
import com.google.android.gms.internal.consent_sdk.H_2
import com.google.android.gms.internal.consent_sdk.L_2
import com.google.android.gms.internal.consent_sdk.v_2
import f1.D0_2
import f1.E0_2
import f1.F0_2
import f1.s_2
import webview.compat.a_2
import i1.i_2
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException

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
        app.registerActivityLifecycleCallbacks(AdManager)
        K_2.y.v.a(AdManager)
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
        val consentInformation =
            (com.google.android.gms.internal.consent_sdk.b_2.b(this).w as D_2).zza() as H_2
        e_2(14)
        val param = a_2()
        param.a = null
        val listener = MultiCallback(consentInformation, this)
        val errorListener = MultiCallback(consentInformation, this)
        synchronized(consentInformation.d) {
            consentInformation.e = true
        }
        val consentClient = consentInformation.b
        val request = L_2(consentClient, this, param, listener, errorListener)
        (consentClient.f as v_2).execute(request)

        if (consentInformation.a()) {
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
            val listener = AdRequestRunner()
            val settingManager = F0_2.d()
            // Queue the listener, or report at once if initialization already finished
            synchronized(settingManager.a) {
                if (settingManager.c) {
                    settingManager.b.add(listener)
                    return@init
                }
                if (settingManager.d) {
                    AdRequestRunner.a(settingManager.e())
                    return@init
                }
                // Setting the in-progress flag under the lock means only one caller runs the setup
                // below.
                settingManager.c = true
                settingManager.b.add(listener)
            }
            if (appCtx == null) {
                throw IllegalArgumentException("Context cannot be null.")
            }
            synchronized(settingManager.e) {
                try {
                    settingManager.b(appCtx)
                    settingManager.f.s1(qm(settingManager))
                    settingManager.f.p1(nb())
                } catch (e: RemoteException) {
                    i_2.i("MobileAdsSettingManager initialization failed", e)
                }
                q8.a(appCtx)
                // Runs on executor a when both R8.a and Vb are on, on executor b when R8.b and Vb
                // are on, and otherwise on this thread.
                run initThread@{
                    if (R8.a.r() as Boolean) {
                        val flag = q8.Vb
                        if (s_2.e.c.a(flag) as Boolean) {
                            i_2.c("Initializing on bg thread")
                            i1.b_2.a.execute(E0_2(settingManager, 1))
                            return@initThread
                        }
                    }
                    if (R8.b.r() as Boolean) {
                        val flag = q8.Vb
                        if (s_2.e.c.a(flag) as Boolean) {
                            i1.b_2.b.execute(E0_2(settingManager, 0))
                        } else {
                            i_2.c("Initializing on calling thread")
                            settingManager.c()
                        }
                    } else {
                        i_2.c("Initializing on calling thread")
                        settingManager.c()
                    }
                }
                val format = AdFormat.BANNER
                D0_2(appCtx)
                D0_2(appCtx)
                D0_2(appCtx)
            }
        }
        AdManager.loadOpenAd()
    }

    var adsStarted = false

    fun launchMainAndFinish() {
        AdManager.adsEnabled = true
        AdManager.currentActivity = null   // clear stale ref; activity is finishing
        // Clears the delayed runnable so it cannot fire after finish.
        mainHandler.removeCallbacksAndMessages(null)

        // Only the app's own activities count; a count of one or less means nothing else is open
        // to return to.
        val activityCount = AdActivityTracker.activities.count {
            it.javaClass.name.startsWith("com.caldazo")
        }
        if (activityCount <= 1) {
            startActivity(Intent(this, AdManager.activityClass!!))
        }
        finish()
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
