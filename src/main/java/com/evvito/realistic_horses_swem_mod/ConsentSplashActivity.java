/*
 * Settles whether ads may be personalized before the app's main screen opens. On create it asks
 * the consent service for the user's status. In the EEA or an unknown region, a stored
 * PERSONALIZED or NON_PERSONALIZED answer is used, or a consent form is shown when the answer is
 * UNKNOWN. Outside that region, and when lookups fail, a fixed setting is chosen. Each decision
 * runs through initAdsAndOpenMain, which initializes the ads SDK, saves the choice in private
 * shared preferences and replaces this screen with MainActivity.
 */
package com.evvito.realistic_horses_swem_mod;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentSplashActivity extends AppCompatActivity {
    /**
     * Kept in a field so the load callback can call show on the form that loadConsentForm built.
     */
    private ConsentForm form;

    /**
     * Public so other screens can open the same preferences file that holds the saved choice.
     */
    public static final String PREFS_NAME = "Gd4wfdj1fz";
    private static final String PERSONALIZED_ADS_KEY = "ja6uczhxn0bdpds";

    private void requestConsentInfo() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {getString(R.string.publisherId)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                ConsentInformation consentInformation = ConsentInformation.getInstance(getBaseContext());
                // Only users whose location may fall under EEA rules get a consent decision;
                // everyone else goes straight on with personalized ads.
                if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                    switch (consentStatus) {
                        case PERSONALIZED:
                            initAdsAndOpenMain(true);
                            break;
                        case NON_PERSONALIZED:
                            initAdsAndOpenMain(false);
                            break;
                        // UNKNOWN means no answer is stored yet, so the form's close callback
                        // makes the decision instead.
                        case UNKNOWN:
                            loadConsentForm();
                            break;
                        default:
                            break;
                    }
                } else {
                    initAdsAndOpenMain(true);
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // When the status can't be fetched, the app falls back to non-personalized ads.
                initAdsAndOpenMain(false);
            }
        });
    }

    // Stores the personalized-ads choice once ads are initialized, then opens the main screen.
    private void initAdsAndOpenMain(boolean personalizedAds) {
        MobileAds.initialize(ConsentSplashActivity.this,
                new OnInitializationCompleteListener() {

                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        // commit writes synchronously, so the value is stored before the next
                        // screen is started.
                        getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(PERSONALIZED_ADS_KEY, personalizedAds).commit();

                        Intent newIntent = new Intent(ConsentSplashActivity.this, MainActivity.class);
                        startActivity(newIntent);
                        // Finishing removes the splash from the back stack, so Back from the main
                        // screen does not return here.
                        finish();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.consentSplash);
        // The request is asynchronous; this layout stays visible until a callback opens the main
        // screen.
        requestConsentInfo();
    }

    private void loadConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.privacyPolicyUrl));
        } catch (MalformedURLException e) {
        }

        // Both ad options are enabled, so the form offers personalized and non-personalized
        // choices; no ad-free option is added.
        form = new ConsentForm.Builder(this, privacyUrl)
                .withPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        form.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // If the form closes with UNKNOWN, neither branch runs and no screen is
                        // opened.
                        if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
                            initAdsAndOpenMain(false);
                        }
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            initAdsAndOpenMain(true);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Form errors get the same non-personalized fallback as a failed status
                        // lookup.
                        initAdsAndOpenMain(false);
                    }
                })
                .withNonPersonalizedAdsOption()
                .build();

        // Loading is asynchronous; onConsentFormLoaded shows the form once it is ready.
        form.load();
    }
}
