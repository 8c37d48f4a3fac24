/* Stand-in for a shrunken internal class of the Google Mobile Ads SDK (not served), with only the members app.adapter.AdHelper calls. The SDK is absent, so every ad feature reads as switched off. */
package com.google.android.gms.internal.ads;

import android.content.Context;
import java.util.List;

/** The renderer of one ad format; never made here, since ss.a() is false. */
public class ps extends os {
    public ps(Context context, int adFormat) {}
    public void zza() {}
    public void e(int eventCode) {}
    public void i(List<String> testDevices) {}
    public void D(String baseUrl) {}
}
