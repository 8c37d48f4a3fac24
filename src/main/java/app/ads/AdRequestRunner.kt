/*
 * Drains the queues AdManager fills while the ads SDK is starting. It marks the SDK initialized,
 * then starts one native load per queued NativeAdRequest, one rewarded load per pending banner
 * entry and one rewarded-interstitial load per pending open-ad entry. It then calls
 * AdManager.loadQueuedAd once per pending init task. A deferred open-ad show runs next. All four
 * queues are cleared only at the end, so every queue ends empty whether or not its loads were
 * skipped.
 */
package app.ads

import com.caldazo.ads.AdManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import java.util.concurrent.TimeUnit

/** The ads SDK finished initializing: replays the loads and the show that waited for it. */
object AdRequestRunner : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) = refreshAds(status)

    @JvmStatic
    fun refreshAds(monitorListener: InitializationStatus) {
        val initialized = AdManager.sdkInitialized
        // The flag is set before any queue is read, so the initialized checks inside the loops
        // below all read true.
        initialized.set(true)

        val adIterator = AdManager.pendingNativeRequests.iterator()
        while (adIterator.hasNext()) {
            val req = adIterator.next()
            // Each queued request is replayed against the application context with its own parent,
            // unit id, type and listener.
            AdManager.loadNativeAd(AdManager.appContext, req.parent, req.unitId, req.type, req.listener)
        }
        val bannerRequests = AdManager.pendingBannerRequests
        val bannerIterator = bannerRequests.iterator()
        while (bannerIterator.hasNext()) {
            // The entry's value is not read; each pending entry only causes one load attempt.
            bannerIterator.next()
            val context = AdManager.appContext
            // Requests made before initialization are queued
            if (!initialized.get()) {
                if (bannerRequests.isEmpty()) {
                    bannerRequests.add(PendingLoad())
                }
                continue
            }
            val prefs = AdManager.appContext.getSharedPreferences("com_example_ads", 0)
            // A missing key reads as 0, so on a first run now - dayStart is far above one day and
            // the else branch opens a new window.
            val dayStart = prefs.getLong("ca-app-pub-0000000000000000/0000000000" + "_reward_show_day_time", 0L)
            val now = System.currentTimeMillis()
            // Example: if the window opened 23 hours ago, 82,800,000 < 86,400,000 ms, so the
            // stored count is checked, and at 30 or more this entry's load is skipped.
            if (now - dayStart < TimeUnit.DAYS.toMillis(1L)) {
                // At most 30 loads within one day
                if (prefs.getInt("ca-app-pub-0000000000000000/0000000000" + "_reward_show_day_count", 0) >= 30) {
                    continue
                }
            } else {
                // The window start is reset to now and the count to 0. Two editors are used, and
                // each is written with apply.
                val editor = prefs.edit()
                editor.putLong("ca-app-pub-0000000000000000/0000000000" + "_reward_show_day_time", now)
                editor.apply()
                val editor2 = prefs.edit()
                editor2.putInt("ca-app-pub-0000000000000000/0000000000" + "_reward_show_day_count", 0)
                editor2.apply()
            }
            val builder = AdRequest.Builder()
            // RewardLoadCallback receives the result of this load.
            RewardedAd.load(context, "ca-app-pub-0000000000000000/0000000000", builder.build(), RewardLoadCallback())
        }
        val openAds = AdManager.pendingOpenAds
        val initIterator = openAds.iterator()
        while (initIterator.hasNext()) {
            initIterator.next()
            val context = AdManager.appContext
            // Requests made before initialization are queued
            if (!initialized.get()) {
                if (openAds.isEmpty()) {
                    openAds.add(PendingLoad())
                }
                continue
            }
            val prefs = AdManager.appContext.getSharedPreferences("com_example_ads", 0)
            // The same daily-window scheme runs here under the separate _reward_interstitial_
            // keys, so this limit is counted apart from the rewarded one.
            val dayStart = prefs.getLong(
                "ca-app-pub-0000000000000000/0000000000" + "_reward_interstitial_show_day_time", 0L
            )
            val now = System.currentTimeMillis()
            if (now - dayStart < TimeUnit.DAYS.toMillis(1L)) {
                // At most 30 loads within one day
                if (prefs.getInt(
                        "ca-app-pub-0000000000000000/0000000000" + "_reward_interstitial_show_day_count", 0
                    ) >= 30
                ) {
                    continue
                }
            } else {
                val editor = prefs.edit()
                editor.putLong("ca-app-pub-0000000000000000/0000000000" + "_reward_interstitial_show_day_time", now)
                editor.apply()
                val editor2 = prefs.edit()
                editor2.putInt("ca-app-pub-0000000000000000/0000000000" + "_reward_interstitial_show_day_count", 0)
                editor2.apply()
            }
            val builder = AdRequest.Builder()
            // RewardedAdLoader receives the result of this load.
            RewardedInterstitialAd.load(context, "ca-app-pub-0000000000000000/0000000000", builder.build(), RewardedAdLoader())
        }
        val splashIterator = AdManager.pendingInitTasks.iterator()
        while (splashIterator.hasNext()) {
            splashIterator.next()
            // loadQueuedAd runs once per queued task, whatever the task holds.
            AdManager.loadQueuedAd()
        }
        if (AdManager.pendingOpenAd) {
            // The deferred open ad is shown once, and the flag is then reset so a later refreshAds
            // does not show it again.
            AdManager.showOpenAd()
            AdManager.pendingOpenAd = false
        }
        // Clearing after all the loops means entries skipped by the daily limit are dropped, not
        // kept for a later run.
        AdManager.pendingNativeRequests.clear()
        AdManager.pendingBannerRequests.clear()
        AdManager.pendingOpenAds.clear()
        AdManager.pendingInitTasks.clear()
    }
}
