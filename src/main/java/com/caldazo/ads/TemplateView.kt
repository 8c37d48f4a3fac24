package com.caldazo.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Holder of a loaded native ad (after Google's native-templates sample): MultiCallback adds it to
 * the ad container once the ad arrives.
 */
class TemplateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var ad: NativeAd? = null
        private set

    fun setNativeAd(ad: NativeAd) {
        this.ad = ad
        contentDescription = ad.headline
    }
}
