// Stand-in for the Mobile Ads SDK: why an ad failed.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    /**
     * Gives the bare message, where the SDK's AdError prints a JSON form with code, message and
     * domain.
     */
    @Override
    public String toString() {
        return message;
    }
}
