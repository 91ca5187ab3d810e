// Stand-in for the Mobile Ads SDK's banner: a plain band with the word "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdListener adListener;
    private AdRequest lastRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The request of the last load, so a test can read its extras. */
    public AdRequest getLastRequest() {
        return lastRequest;
    }

    /**
     * Loads without an ad size or ad unit ID, both of which the SDK requires first; the result
     * comes from MobileAds.hasFill, not a network fetch.
     */
    public void loadAd(AdRequest request) {
        lastRequest = request;
        boolean fill = MobileAds.hasFill();
        MobileAds.post(() -> {
            if (adListener == null) {
                return;
            }
            if (fill) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(new LoadAdError("No fill"));
            }
        });
    }
}
