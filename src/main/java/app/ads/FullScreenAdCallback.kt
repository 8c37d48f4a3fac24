package app.ads

import adapi.ShowError
import com.caldazo.ads.AdManager
import display.DisplayCallback

class FullScreenAdCallback : DisplayCallback() {
    override fun onShowFailed(error: ShowError) {
        AdManager.currentActivity?.launchMainAndFinish()
    }

    override fun onShown() {
        AdManager.adMobAppOpenAd = true
    }

    /**
     * Dismissal clears the shown ad and its flag, then starts a fresh load so the next show has
     * one ready.
     */
    override fun onDismissed() {
        AdManager.currentActivity?.launchMainAndFinish()
        AdManager.interstitialAd = null
        AdManager.adMobAppOpenAd = false
        AdManager.loadInterstitialAd()
    }
}
