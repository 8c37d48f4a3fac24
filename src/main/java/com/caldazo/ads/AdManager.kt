package com.caldazo.ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ads.AdLoadCallback
import app.ads.FullScreenAdCallback
import app.ads.InterstitialAdLoader
import app.ads.NativeAdRequest
import app.ads.PendingLoad
import app.ui.MultiCallback
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The app's ad state, shared by the splash (AdActivity), the SDK initialization callback
 * (AdRequestRunner) and the load callbacks in app.ads. Loads asked for before the SDK is
 * initialized wait in the pending queues until AdRequestRunner replays them.
 *
 * App sets [activityClass] (the first screen after the splash), [interstitialUnitId] (the splash
 * ad) and [adAllowedCheck].
 */
object AdManager : Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    @JvmField
    val instance: AdManager = this

    /** The screen the splash opens when it hands over. */
    @JvmField
    var activityClass: Class<*>? = null

    /** The unit of the splash interstitial. */
    @JvmField
    var interstitialUnitId: String? = null

    /** The rewarded unit (placeholder id, as in AdRequestRunner). */
    const val rewardedUnitId = "ca-app-pub-0000000000000000/0000000000"

    /** Whether the splash may go through consent and ads; false sends it straight to [activityClass]. */
    @JvmField
    var adAllowedCheck: () -> Boolean = { false }

    /** The splash while it runs; cleared when it hands over. */
    @JvmField
    var currentActivity: AdActivity? = null

    /** The app's activity in front, where an ad shown outside the splash goes. */
    var resumedActivity: Activity? = null

    /** False while the splash runs, so nothing else shows an ad over it. */
    @JvmField
    var adsEnabled = true

    @JvmField
    val initStarted = AtomicBoolean(false)

    @JvmField
    val sdkInitialized = AtomicBoolean(false)

    lateinit var appContext: Context

    val pendingNativeRequests = mutableListOf<NativeAdRequest>()
    val pendingBannerRequests = mutableListOf<PendingLoad>()
    val pendingOpenAds = mutableListOf<PendingLoad>()
    val pendingInitTasks = mutableListOf<PendingLoad>()

    /** A splash ad show asked for before the SDK was initialized. */
    var pendingOpenAd = false

    /** Set once the splash is gone: a late load result must not show an ad or open the home screen. */
    var loadTimedOut = false

    var interstitialAd: InterstitialAd? = null
    var lastInterstitialLoadTime = 0L
    var rewardedAd: RewardedAd? = null
    var lastRewardedLoadTime = 0L

    /** True while a full-screen ad is showing. */
    var adMobAppOpenAd = false

    /** The presenter that hosts the native ad of the CPU card, if any. */
    var openAdPresenter: Any? = null

    private var callbacksRegistered = false

    /** Registers the activity callbacks and the process observer once per process. */
    fun register(app: Application) {
        if (callbacksRegistered) return
        callbacksRegistered = true
        app.registerActivityLifecycleCallbacks(this)
        androidx.lifecycle.ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /** The splash ad: loads it now, or once the SDK is initialized. */
    fun loadOpenAd() {
        loadTimedOut = false
        if (!sdkInitialized.get()) {
            pendingInitTasks.add(PendingLoad())
            return
        }
        loadQueuedAd()
    }

    /** Loads the splash interstitial; the callback shows it or hands over to the home screen. */
    fun loadQueuedAd() {
        val unitId = interstitialUnitId
        if (unitId == null) {
            if (!loadTimedOut) currentActivity?.launchMainAndFinish()
            return
        }
        InterstitialAd.load(appContext, unitId, AdRequest.Builder().build(), AdLoadCallback(1))
    }

    /** Preloads the next interstitial (kept, not shown). */
    fun loadInterstitialAd() {
        val unitId = interstitialUnitId ?: return
        if (!sdkInitialized.get()) return
        InterstitialAd.load(appContext, unitId, AdRequest.Builder().build(), AdLoadCallback(0))
    }

    /** Preloads a rewarded ad; before initialization the load waits in [pendingBannerRequests]. */
    fun loadRewardedAd() {
        if (!sdkInitialized.get()) {
            if (pendingBannerRequests.isEmpty()) pendingBannerRequests.add(PendingLoad())
            return
        }
        RewardedAd.load(appContext, rewardedUnitId, AdRequest.Builder().build(), InterstitialAdLoader())
    }

    /**
     * A native ad for [parent]: [type] 2 is the CPU card's. The loaded ad goes into a TemplateView
     * that MultiCallback adds to [parent]; [listener] hears the load result.
     */
    fun loadNativeAd(context: Context, parent: ViewGroup, unitId: String, type: Int, listener: AdListener) {
        if (!sdkInitialized.get()) {
            pendingNativeRequests.add(NativeAdRequest(parent, unitId, type, listener))
            return
        }
        val templateView = TemplateView(context)
        AdLoader.Builder(context, unitId)
            .forNativeAd(MultiCallback(templateView, parent))
            .withAdListener(listener)
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    /** Shows the splash ad if one is loaded; before initialization the show is deferred. */
    fun showOpenAd() {
        if (!sdkInitialized.get()) {
            pendingOpenAd = true
            return
        }
        if (interstitialAd != null && !adMobAppOpenAd) showInterstitial()
    }

    /** Shows the loaded interstitial over the splash; without one the splash hands over. */
    fun showInterstitial() {
        val ad = interstitialAd
        val activity = currentActivity
        if (ad == null || activity == null) {
            activity?.launchMainAndFinish()
            return
        }
        ad.setFullScreenContentCallback(FullScreenAdCallback())
        ad.show(activity)
    }

    /** The ad of the boost and clean screens; null until the ads SDK is initialized. */
    fun getAdHelper(): ScreenAdHelper? = if (sdkInitialized.get()) ScreenAdHelper else null

    /** A RAM boost (RamBoostActivity) or a cache clean (CleanActivity) ran: its time is kept. */
    fun onRamCleaned() = app.prefs.PrefsHolder.sp.edit().putLong("key_last_boost_time", System.currentTimeMillis()).apply()

    fun onClean() = app.prefs.PrefsHolder.sp.edit().putLong("key_last_clean_time", System.currentTimeMillis()).apply()

    /** Gates of the mid CPU page (CpuCoolPresenter, MemCleantFloatPresenter): no purchase or unlock is held, so both stay locked. */
    fun isUnlocked(): Boolean = false

    fun canClean(): Boolean = false

    /** Gate of the mid memory page's boost panel (MemBoostFloatPresenter): locked as well. */
    fun canBoost(): Boolean = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        resumedActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (resumedActivity === activity) resumedActivity = null
        if (activity is AdActivity) {
            if (currentActivity === activity) currentActivity = null
            loadTimedOut = true
        }
    }

    /** The app came to the foreground: a deferred splash ad may show now. */
    override fun onStart(owner: LifecycleOwner) {
        if (adsEnabled && pendingOpenAd) showOpenAd()
    }
}
