// Stand-in for the ads Consent SDK (not served by any registry here), written from the app's calls.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
