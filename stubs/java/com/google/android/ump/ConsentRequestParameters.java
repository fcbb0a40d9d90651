// Stand-in for the User Messaging Platform consent SDK (com.google.android.ump:user-messaging-platform),
// which Maven Central does not serve. Only the members the app calls. Consent is not required and
// ads may be requested; every callback is invoked at once with success.
package com.google.android.ump;

public final class ConsentRequestParameters {
    public static final class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
