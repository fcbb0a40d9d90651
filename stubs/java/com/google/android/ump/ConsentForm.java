// Stand-in for the User Messaging Platform consent SDK (com.google.android.ump:user-messaging-platform),
// which Maven Central does not serve. Only the members the app calls. Consent is not required and
// ads may be requested; every callback is invoked at once with success.
package com.google.android.ump;

import android.app.Activity;

public final class ConsentForm {
    /** Nothing to ask: the form closes at once without error. */
    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
