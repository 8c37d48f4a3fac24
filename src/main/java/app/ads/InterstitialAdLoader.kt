/*
 * Stores rewarded-ad load results in AdManager: a loaded ad together with its load time in
 * milliseconds, or null after a failure, so no earlier ad stays in place.
 */
package app.ads

import com.caldazo.ads.AdManager
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import java.util.Date

/** The load callback of AdManager.loadRewardedAd: it keeps the rewarded ad. */
class InterstitialAdLoader : RewardedAdLoadCallback() {
    override fun onAdLoaded(ad: RewardedAd) {
        AdManager.rewardedAd = ad
        AdManager.lastRewardedLoadTime = Date().time
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        AdManager.rewardedAd = null
    }
}
