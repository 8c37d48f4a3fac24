/*
 * Follows a full-screen ad through its show cycle. It sets AdManager.adMobAppOpenAd while the ad
 * is shown. On a failed show or on dismissal it moves the current activity on to the main screen,
 * and dismissal also drops the used interstitial and starts a new load.
 */
package app.ads

import com.caldazo.ads.AdManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class FullScreenAdCallback : FullScreenContentCallback() {
    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        AdManager.currentActivity?.launchMainAndFinish()
    }

    override fun onAdShowedFullScreenContent() {
        AdManager.adMobAppOpenAd = true
    }

    override fun onAdDismissedFullScreenContent() {
        AdManager.currentActivity?.launchMainAndFinish()
        AdManager.interstitialAd = null
        AdManager.adMobAppOpenAd = false
        AdManager.loadInterstitialAd()
    }
}
