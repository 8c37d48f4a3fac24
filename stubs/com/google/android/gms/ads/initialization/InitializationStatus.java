/* Stand-in for the Google Mobile Ads SDK (not served by the registries): only the members this app calls. It never has an ad: every load fails with "no fill". */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {}
