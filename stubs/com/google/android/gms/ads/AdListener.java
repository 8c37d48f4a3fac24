/* Stand-in for the Google Mobile Ads SDK (not served by the registries): only the members this app calls. It never has an ad: every load fails with "no fill". */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}
    public void onAdFailedToLoad(LoadAdError error) {}
    public void onAdClicked() {}
    public void onAdImpression() {}
    public void onAdOpened() {}
    public void onAdClosed() {}
}
