/* Stand-in for a shrunken internal class of the Google Mobile Ads SDK (not served), with only the members app.adapter.AdHelper calls. The SDK is absent, so every ad feature reads as switched off. */
package time;

/** The ads clock. */
public interface Clock {
    long currentTimeMillis();
}
