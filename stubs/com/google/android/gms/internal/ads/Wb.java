/* Stand-in for a shrunken internal class of the Google Mobile Ads SDK (not served), with only the members app.adapter.AdHelper calls. The SDK is absent, so every ad feature reads as switched off. */
package com.google.android.gms.internal.ads;

import android.util.Log;

/** The ads log. */
public class Wb {
    public static void w(String tag, String message) { Log.w("Ads", tag + ": " + message); }
}
