/* Stand-in for the Google User Messaging Platform (UMP) consent SDK (not served by the registries): only the members this app calls. No consent form is required and ads may be requested. */
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() { return errorCode; }
    public String getMessage() { return message; }
}
