/* Stand-in for a shrunken internal class of the Google Mobile Ads SDK (not served), with only the members app.adapter.AdHelper calls. The SDK is absent, so every ad feature reads as switched off. */
package com.google.android.gms.internal.ads;

/** A flag with its value: every flag reads as off (false) or empty. */
public class n8 {
    private final Object value;
    public n8(Object value) { this.value = value; }
    public Object r() { return value; }
}
