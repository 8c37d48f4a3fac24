/* Stand-in for a shrunken internal class of the Google Mobile Ads SDK (not served), with only the members app.adapter.AdHelper calls. The SDK is absent, so every ad feature reads as switched off. */
package com.google.android.gms.internal.ads;

public class ss {
    /** Whether renderers are on: never without the SDK. */
    public static boolean a() { return false; }
}
