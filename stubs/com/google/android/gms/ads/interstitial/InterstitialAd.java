// Stand-in for the Mobile Ads SDK's interstitial: a plain full-screen "Ad" that a tap or Back closes.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd {
    private static AdRequest lastRequest;
    private static boolean failNextShow;
    private FullScreenContentCallback callback;

    /** The request of the last load, so a test can read its extras. */
    public static AdRequest getLastRequest() {
        return lastRequest;
    }

    /** Only a test's own call sets this: the next show fails, as when the app is not in front. */
    public static void failNextShow() {
        failNextShow = true;
    }

    /**
     * Ignores the context and ad unit ID, which the SDK uses to fetch an ad; fill comes from
     * MobileAds.hasFill, read at call time.
     */
    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback loadCallback) {
        lastRequest = request;
        boolean fill = MobileAds.hasFill();
        MobileAds.post(() -> {
            if (fill) {
                loadCallback.onAdLoaded(new InterstitialAd());
            } else {
                loadCallback.onAdFailedToLoad(new LoadAdError("No fill"));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        boolean fail = failNextShow;
        failNextShow = false;
        MobileAds.post(() -> {
            if (fail) {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(new AdError("App not in front"));
                }
                return;
            }
            // Draws the ad as a fullscreen Dialog on the given activity, where the SDK opens its
            // own ad screen; showing is reported only after dialog.show.
            Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            TextView ad = new TextView(activity);
            ad.setText("Ad");
            ad.setTextSize(48);
            ad.setGravity(Gravity.CENTER);
            ad.setTextColor(Color.WHITE);
            ad.setOnClickListener(v -> dialog.dismiss());
            dialog.setContentView(ad);
            dialog.setOnDismissListener(d -> {
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            });
            dialog.show();
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
        });
    }
}
