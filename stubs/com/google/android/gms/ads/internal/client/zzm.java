/* Stand-in for a shrunken internal class of the Google Mobile Ads SDK (not served), with only the members app.adapter.AdHelper calls. The SDK is absent, so every ad feature reads as switched off. */
package com.google.android.gms.ads.internal.client;

import java.util.List;

/** An ad request parcel: the test devices and the privacy URL. */
public class zzm {
    public List<String> zzm;
    public String zzp;
}
