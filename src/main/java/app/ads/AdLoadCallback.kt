package app.ads

import adapi.LoadError
import com.caldazo.ads.AdManager
import com.google.android.gms.internal.ads.P6
import loading.LoadCallback
import java.util.Date

/**
 * kind 0 only stores the ad. Any other kind also shows it on success or moves on to the main
 * screen on failure, unless the load already timed out.
 */
class AdLoadCallback(val kind: Int) : LoadCallback() {
    override fun onLoadFailed(error: LoadError) {
        when (kind) {
            0 -> {
            }

            else -> {
                if (!AdManager.loadTimedOut) {
                    AdManager.currentActivity?.launchMainAndFinish()
                }
            }
        }
    }

    override fun onLoaded(ad: Any) {
        when (kind) {
            0 -> {
                AdManager.interstitialAd = ad as P6
                AdManager.lastInterstitialLoadTime = Date().time
            }

            else -> {
                AdManager.interstitialAd = ad as P6
                AdManager.lastInterstitialLoadTime = Date().time
                if (!AdManager.loadTimedOut) {
                    AdManager.showInterstitial()
                }
            }
        }
    }
}
