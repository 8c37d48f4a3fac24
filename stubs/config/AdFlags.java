/* Stand-in for a shrunken internal class of the Google Mobile Ads SDK (not served), with only the members app.adapter.AdHelper calls. The SDK is absent, so every ad feature reads as switched off. */
package config;

import com.google.android.gms.internal.ads.n8;

/** The ad flag store: each flag gives its own value. */
public class AdFlags {
    public static final AdFlags instance = new AdFlags();
    public final Reader reader = new Reader();

    public static class Reader {
        public Object get(n8 flag) { return flag.r(); }
    }
}
