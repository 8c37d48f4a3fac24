/* Stand-in for the Google Mobile Ads SDK (not served by the registries): only the members this app calls. It never has an ad: every load fails with "no fill". */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {}
