/* Stand-in for the Google Mobile Ads SDK (not served by the registries): only the members this app calls. It never has an ad: every load fails with "no fill". */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Posts the stand-in's answers on the main thread, as the SDK does. */
public final class StandIn {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad available (stand-in SDK).", MobileAds.ERROR_DOMAIN);
    }

    static <T> void failLoad(final AdLoadCallback<T> callback) {
        if (callback != null) MAIN.post(() -> callback.onAdFailedToLoad(noFill()));
    }

    /** For the load() methods of the ad classes in the sub-packages. */
    public static <T> void noAd(AdLoadCallback<T> callback) {
        failLoad(callback);
    }

    private StandIn() {}
}
