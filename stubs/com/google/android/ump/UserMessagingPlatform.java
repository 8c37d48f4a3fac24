/* Stand-in for the Google User Messaging Platform (UMP) consent SDK (not served by the registries): only the members this app calls. No consent form is required and ads may be requested. */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Consent is never required here, so ads may always be requested; the update succeeds on the main thread. */
    private static final ConsentInformation INFORMATION = new ConsentInformation() {
        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            if (onSuccess != null) MAIN.post(onSuccess::onConsentInfoUpdateSuccess);
        }

        @Override
        public boolean canRequestAds() { return true; }
    };

    public static ConsentInformation getConsentInformation(Context context) { return INFORMATION; }

    /** No form is required: the listener hears at once that there is nothing to show (null error). */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        if (listener != null) MAIN.post(() -> listener.onConsentFormDismissed(null));
    }

    private UserMessagingPlatform() {}
}
