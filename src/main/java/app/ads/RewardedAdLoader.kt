/*
 * Receives the results of the rewarded-interstitial loads that refreshAds starts. Both callbacks
 * are empty, so the loaded ad is not kept anywhere.
 */
package app.ads

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

class RewardedAdLoader : RewardedInterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: RewardedInterstitialAd) {
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
    }
}
