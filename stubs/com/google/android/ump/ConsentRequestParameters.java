/* Stand-in for the Google User Messaging Platform (UMP) consent SDK (not served by the registries): only the members this app calls. No consent form is required and ads may be requested. */
package com.google.android.ump;

public class ConsentRequestParameters {
    private ConsentRequestParameters() {}

    public static class Builder {
        public ConsentRequestParameters build() { return new ConsentRequestParameters(); }
    }
}
