/*
 * Receives the results of the rewarded loads that refreshAds starts. Neither callback stores the
 * ad or changes shared AdManager state.
 */
package app.ads

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import java.util.Date

class RewardLoadCallback : RewardedAdLoadCallback() {
    override fun onAdLoaded(ad: RewardedAd) {
        Date().time
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
    }
}
