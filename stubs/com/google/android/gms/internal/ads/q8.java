/* Stand-in for a shrunken internal class of the Google Mobile Ads SDK (not served), with only the members app.adapter.AdHelper calls. The SDK is absent, so every ad feature reads as switched off. */
package com.google.android.gms.internal.ads;

public class q8 {
    public static final n8 E9 = new n8(false);
    public static final n8 w9 = new n8("");
}
