// Stand-in for Google Mobile Ads: no ad network here, every load answers no fill.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** The answer to every load here: code 3, "No fill.". */
    public static LoadAdError noFill() {
        return new LoadAdError(3, "No fill.");
    }

    /** Runs the failure report on the main thread after the load call has returned. */
    public static void postNoFill(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }
}
