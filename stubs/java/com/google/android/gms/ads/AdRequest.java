// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), whose API
// part (play-services-ads-api) Maven Central does not serve. Only the members the app calls; no ad
// is ever served: every load reports "no fill" on the main thread.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
