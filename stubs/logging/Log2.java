/* Stand-in for a shrunken internal class of the Google Mobile Ads SDK (not served), with only the members app.adapter.AdHelper calls. The SDK is absent, so every ad feature reads as switched off. */
package logging;

import android.util.Log;

/** The ads debug log. */
public class Log2 {
    public static void log(String message) { Log.d("Ads", message); }
}
