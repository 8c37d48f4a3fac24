package com.caldazo.ads

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * The full-screen ad of the boost and clean screens (AdManager.getAdHelper): loaded with the
 * screen, shown when its run ends; nothing shows while no ad has loaded.
 */
object ScreenAdHelper {
    private var ad: InterstitialAd? = null

    fun loadAd(unitId: String) {
        InterstitialAd.load(AdManager.appContext, unitId, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(loaded: InterstitialAd) {
                    ad = loaded
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    ad = null
                }
            })
    }

    fun loadBanner(unitId: String) = loadAd(unitId)

    fun showAd(activity: Activity) {
        ad?.show(activity)
        ad = null
    }
}
