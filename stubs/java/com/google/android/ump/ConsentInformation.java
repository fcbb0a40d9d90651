// Stand-in for the User Messaging Platform consent SDK (com.google.android.ump:user-messaging-platform),
// which Maven Central does not serve. Only the members the app calls. Consent is not required and
// ads may be requested; every callback is invoked at once with success.
package com.google.android.ump;

import android.app.Activity;

public final class ConsentInformation {
    /** The SDK's ConsentStatus.NOT_REQUIRED. */
    private static final int NOT_REQUIRED = 1;

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public int getConsentStatus() {
        return NOT_REQUIRED;
    }

    public boolean canRequestAds() {
        return true;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
