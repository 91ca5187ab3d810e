// Stand-in for the Mobile Ads SDK (not served by any registry here), written from the app's calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static boolean noFill;

    /** Only a test's own call sets this: while true, every ad load answers that there is no fill. */
    public static void setNoFill(boolean noFill) {
        MobileAds.noFill = noFill;
    }

    public static boolean hasFill() {
        return !noFill;
    }

    /** Answers later on the main thread, as the service does. */
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /**
     * Only posts an empty status back on the main thread, where the SDK starts itself and its
     * adapters.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }
}
