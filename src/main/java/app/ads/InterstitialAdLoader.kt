package app.ads

import adapi.LoadError
import com.caldazo.ads.AdManager
import fullscreen.FullScreenAd
import loading.LoadCallback
import java.util.Date

class InterstitialAdLoader : LoadCallback() {
    /**
     * The load time is kept with the ad; a failure clears any earlier ad.
     */
    override fun onLoaded(ad: Any) {
        AdManager.rewardedAd = ad as FullScreenAd
        AdManager.lastRewardedLoadTime = Date().time
    }

    override fun onLoadFailed(error: LoadError) {
        AdManager.rewardedAd = null
    }
}
