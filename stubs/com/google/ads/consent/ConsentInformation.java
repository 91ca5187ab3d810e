// Stand-in for the ads Consent SDK: no server tells the location here, so it is taken as in the EEA
// or unknown; the status is the one last chosen in a consent form, kept on the device.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.MobileAds;

public class ConsentInformation {
    private static ConsentInformation instance;

    private final Context context;
    private boolean inEeaOrUnknown = true;
    private boolean failNextUpdate;

    private ConsentInformation(Context context) {
        this.context = context;
    }

    /** One per app. */
    public static synchronized ConsentInformation getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new ConsentInformation(app);
        }
        return instance;
    }

    private SharedPreferences store() {
        return context.getSharedPreferences("consent_stand_in", Context.MODE_PRIVATE);
    }

    /**
     * No server is asked, unlike the Consent SDK: the listener gets the stored status, or a
     * failure for a blank id or after failNextUpdate.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        boolean blank = publisherIds == null || publisherIds.length == 0;
        for (int i = 0; !blank && i < publisherIds.length; i++) {
            blank = publisherIds[i] == null || publisherIds[i].trim().isEmpty();
        }
        String failure = blank ? "No publisher id" : failNextUpdate ? "Consent status unavailable" : null;
        failNextUpdate = false;
        ConsentStatus status = getConsentStatus();
        MobileAds.post(() -> {
            if (failure != null) {
                listener.onFailedToUpdateConsentInfo(failure);
            } else {
                listener.onConsentInfoUpdated(status);
            }
        });
    }

    private ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(store().getString("status", ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus status) {
        store().edit().putString("status", status.name()).commit();
    }

    /**
     * This is true unless a test sets it, whereas the SDK learns it from the server.
     */
    public boolean isRequestLocationInEeaOrUnknown() {
        return inEeaOrUnknown;
    }

    /** Only a test's own call sets these. */
    public void setLocationInEeaOrUnknown(boolean inEeaOrUnknown) {
        this.inEeaOrUnknown = inEeaOrUnknown;
    }

    public void failNextUpdate() {
        failNextUpdate = true;
    }
}
