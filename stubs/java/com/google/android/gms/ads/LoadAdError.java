// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), whose API
// part (play-services-ads-api) Maven Central does not serve. Only the members the app calls; no ad
// is ever served: every load reports "no fill" on the main thread.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
    /** The SDK's ERROR_CODE_NO_FILL. */
    private static final int NO_FILL = 3;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** Reports no fill to a load callback, later on the main thread as the SDK does. */
    public static void postNoFill(AdLoadCallback<?> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(noFill()));
    }

    static LoadAdError noFill() {
        return new LoadAdError(NO_FILL, "No fill.", "com.google.android.gms.ads");
    }
}
