/* Stand-in for the Google Mobile Ads SDK (not served by the registries): only the members this app calls. It never has an ad: every load fails with "no fill". */
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final AdListener listener;

    AdLoader(AdListener listener) { this.listener = listener; }

    /** No native ad either: the listener hears "no fill". */
    public void loadAd(AdRequest request) {
        if (listener != null) StandIn.MAIN.post(() -> listener.onAdFailedToLoad(StandIn.noFill()));
    }

    public static class Builder {
        private AdListener listener;

        public Builder(Context context, String adUnitId) {}

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener) { return this; }

        public Builder withAdListener(AdListener adListener) { this.listener = adListener; return this; }

        public AdLoader build() { return new AdLoader(listener); }
    }
}
