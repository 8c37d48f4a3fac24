/* Stand-in for a shrunken internal class of the Google Mobile Ads SDK (not served), with only the members app.adapter.AdHelper calls. The SDK is absent, so every ad feature reads as switched off. */
package com.google.android.gms.internal.ads;

public class O8 {
    public static final n8 b = new n8(false);
    public static final n8 c = new n8(false);
    public static final n8 d = new n8(false);
    public static final n8 e = new n8(false);
}
