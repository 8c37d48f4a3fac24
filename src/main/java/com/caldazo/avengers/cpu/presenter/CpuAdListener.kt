package com.caldazo.avengers.cpu.presenter

import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * The native-ad callback of the CPU card's ad row (CpuFreqPresenter mode 1): the ad layout, hidden
 * while loading, is shown once an ad arrives and stays hidden when none does.
 */
class CpuAdListener(val presenter: CpuFreqPresenter) : AdListener() {
    override fun onAdLoaded() {
        (presenter.progressBars as? View)?.visibility = View.VISIBLE
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        (presenter.progressBars as? View)?.visibility = View.GONE
    }
}
