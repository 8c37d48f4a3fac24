/*
 * Handles interstitial load results for two kinds of request. Kind 0 only stores a loaded ad and
 * its load time, and ignores failures. Any other kind also shows the ad at once, or on failure
 * sends the current activity to the main screen, but only while AdManager.loadTimedOut is false.
 */
package app.ads

import com.caldazo.ads.AdManager
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.util.Date

class AdLoadCallback(val kind: Int) : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        when (kind) {
            0 -> {
            }

            else -> {
                // If loadTimedOut is already set, a late failure leaves the current activity where
                // it is.
                if (!AdManager.loadTimedOut) {
                    AdManager.currentActivity?.launchMainAndFinish()
                }
            }
        }
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        when (kind) {
            0 -> {
                AdManager.interstitialAd = ad
                // The load time is stored in milliseconds since the epoch, the same value
                // Date().time gives elsewhere.
                AdManager.lastInterstitialLoadTime = Date().time
            }

            else -> {
                AdManager.interstitialAd = ad
                AdManager.lastInterstitialLoadTime = Date().time
                // The ad is stored even when the show is skipped, so a timed-out load can still be
                // used later.
                if (!AdManager.loadTimedOut) {
                    AdManager.showInterstitial()
                }
            }
        }
    }
}
