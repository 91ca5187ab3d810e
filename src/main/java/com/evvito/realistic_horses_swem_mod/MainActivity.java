/*
 * Shows six items that each open AdLoadingActivity, and shows a full-screen interstitial ad before
 * that step when one is ready. Control runs through onCreate, which reads the stored
 * ad-personalization choice and wires the buttons, and then onResume, which starts an interstitial
 * load behind a loading layout. Either result of that load brings the content back and requests
 * the banner. A tap stores the target in detailIntent; showInterstitialOrDetail then either shows
 * the cached ad, whose callbacks start detailIntent, or starts it at once. The options menu opens
 * the privacy page or the store page, or shows a consent form whose answer is saved to preferences
 * and to personalizedAds for later requests.
 */
package com.evvito.realistic_horses_swem_mod;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity extends AppCompatActivity {

    /**
     * Holds a loaded interstitial that has not been shown yet. Null means none is ready, which
     * makes onResume start a new load and makes a tap go straight to the detail screen.
     */
    private InterstitialAd interstitialAd;

    /**
     * Name of the preferences file holding the ad choice. It is public and static, so code outside
     * this class can open the same file.
     */
    public static final String PREFS_NAME = "Gd4wfdj1fz";
    private static final String PERSONALIZED_ADS_KEY = "ja6uczhxn0bdpds";
    /**
     * Read in onCreate and changed only when the consent form closes with a definite answer. Both
     * ad loaders read it when they build a request.
     */
    private boolean personalizedAds;

    private AdView bannerAd;

    private ConsentForm consentForm;
    /**
     * Set by each item's click handler just before showInterstitialOrDetail. launchDetailActivity
     * starts it later, possibly from an ad callback after the ad closes.
     */
    private Intent detailIntent;

    /**
     * The loading layout and content layout swap: loading is shown while an interstitial loads,
     * and content is shown once that load finishes, whether it succeeds or fails.
     */
    private LinearLayout loadingLayout;
    private LinearLayout contentLayout;

    @Override
    public void onResume() {
        super.onResume();

        // Runs after onCreate on first start and each time the activity returns to the front. The
        // field is cleared once an ad is shown, so coming back from the detail screen after an ad
        // starts a fresh load. An ad not yet shown is kept, and no reload happens.
        if(interstitialAd == null){
            loadingLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            loadInterstitialAd();
        }
    }

    /**
     * Requests one interstitial. Its callbacks are the only place the loading screen is hidden and
     * the banner is requested.
     */
    private void loadInterstitialAd() {

        AdRequest adRequest;
        // The request rule matches the banner's, and both read personalizedAds, so both ads use
        // the same choice.
        if(!personalizedAds){
            // request non-personalized ads
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from a string resource. load is asynchronous, so this method
        // returns before either callback runs.
        InterstitialAd.load(this, getString(R.string.interstitialAdUnitId), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // On failure the content comes back anyway and the field stays null, so taps lead
                // straight to the detail screen until the next onResume tries again.
                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                interstitialAd = null;

                loadBannerAd();
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                interstitialAd = ad;
                // The callback is attached as soon as the ad arrives, so every way the ad can end
                // leads on to the detail screen.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Closing the ad is what moves the user on to the chosen item.
                        launchDetailActivity();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared as soon as the ad appears, so the next onResume loads a new one
                        // rather than reusing this one.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // If showing fails, the ad is dropped and the user goes to the item
                        // without waiting.
                        interstitialAd = null;
                        launchDetailActivity();
                    }
                });
                // The banner is requested only after the interstitial result, in both callbacks,
                // so the two ad requests are made one after the other.
                loadBannerAd();
            }
        });
    }

    /**
     * Builds the same kind of request as the interstitial and loads it into the banner view from
     * the layout. The listener then sets the view's visibility from the load result.
     */
    private void loadBannerAd() {
        AdRequest adRequest;
        if(!personalizedAds){
            // request non-personalized ads
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        else adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner is made visible only after a successful load and is set to gone when
                // loading fails.
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                bannerAd.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        // Menu entries come from the optionsMenu resource. Returning true lets the menu be
        // displayed.
        inflater.inflate(R.menu.optionsMenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Uri uri;
        Intent intent;
        // Each branch catches any exception, so a missing app to handle the link, or a failing
        // consent form, leaves the screen as it was. Returning true marks every item as handled,
        // including ids not listed here.
        switch(item.getItemId()){
            case R.id.menuItemPrivacy:
                // The privacy and store links are both opened as ACTION_VIEW intents built from
                // URL strings in resources.
                uri = Uri.parse(getString(R.string.privacyPolicyUrl));
                intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                }
                catch (Exception ex){}
                break;
            case R.id.menuItemConsent:
                try{
                    showConsentForm();
                }
                catch (Exception ex){}
                break;
            case R.id.menuItemStore:
                uri = Uri.parse(getString(R.string.storeUrl));
                intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                }
                catch (Exception ex){}
                break;
        }
        return true;
    }

    private void showInterstitialOrDetail() {
        // The banner is hidden before leaving the screen, whichever path is taken.
        bannerAd.setVisibility(View.GONE);
        // With no ready ad, the detail screen opens at once instead of waiting for a load.
        if(interstitialAd != null){
            interstitialAd.show(this);
        } else {
            launchDetailActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(R.style.appTheme);
        setContentView(R.layout.activity_main);

        bannerAd = findViewById(R.id.bannerAdView);
        // The same file and mode the consent form writes to.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Defaults to true when nothing is stored, so personalized requests are made until the
        // consent form records a non-personalized choice.
        personalizedAds = settings.getBoolean(PERSONALIZED_ADS_KEY, true);

        contentLayout = findViewById(R.id.contentLayout);
        loadingLayout = findViewById(R.id.loadingLayout);
        //horse 1
        ImageButton horseImageButton1 = findViewById(R.id.horseImageButton1);
        TextView horseLabel1 = findViewById(R.id.horseLabel1);
        // Each label is the shared item title string followed by " # " and the item number, here
        // 1.
        horseLabel1.setText(getString(R.string.itemTitle) + " # 1");
        // Each item has two controls, an image button and a text button, wired to the same action.
        // For item 1 both put "1" under the same extra key; the other five items repeat this with
        // "2" to "6".
        horseImageButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new intent is built on each tap, so a later tap replaces the target of an
                    // earlier one before the ad or the detail screen uses it.
                    detailIntent = new Intent(MainActivity.this, AdLoadingActivity.class);
                    detailIntent.putExtra("kkfs7cgc1cwh", "1");
                    showInterstitialOrDetail();
                }
            }
        );
        Button textButton1 = findViewById(R.id.horseButton1);
        textButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailIntent = new Intent(MainActivity.this, AdLoadingActivity.class);
                detailIntent.putExtra("kkfs7cgc1cwh", "1");
                showInterstitialOrDetail();
            }
        });
        //horse 2
        ImageButton horseImageButton2 = findViewById(R.id.horseImageButton2);
        TextView horseLabel2 = findViewById(R.id.horseLabel2);
        horseLabel2.setText(getString(R.string.itemTitle) + " # 2");
        horseImageButton2.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 detailIntent = new Intent(MainActivity.this, AdLoadingActivity.class);
                                                 // Example: tapping item 2 while an ad is loaded
                                                 // shows the ad. When the ad is closed,
                                                 // AdLoadingActivity starts with "2" as the extra
                                                 // value. On return, onResume finds the field null
                                                 // and shows the loading layout while a new ad loads.
                                                 detailIntent.putExtra("kkfs7cgc1cwh", "2");
                                                 showInterstitialOrDetail();
                                             }
                                         }
        );
        Button textButton2 = findViewById(R.id.horseButton2);
        textButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailIntent = new Intent(MainActivity.this, AdLoadingActivity.class);
                detailIntent.putExtra("kkfs7cgc1cwh", "2");
                showInterstitialOrDetail();
            }
        });
        //horse 3
        ImageButton horseImageButton3 = findViewById(R.id.horseImageButton3);
        TextView horseLabel3 = findViewById(R.id.horseLabel3);
        horseLabel3.setText(getString(R.string.itemTitle) + " # 3");
        horseImageButton3.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 detailIntent = new Intent(MainActivity.this, AdLoadingActivity.class);
                                                 detailIntent.putExtra("kkfs7cgc1cwh", "3");
                                                 showInterstitialOrDetail();
                                             }
                                         }
        );
        Button textButton3 = findViewById(R.id.horseButton3);
        textButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailIntent = new Intent(MainActivity.this, AdLoadingActivity.class);
                detailIntent.putExtra("kkfs7cgc1cwh", "3");
                showInterstitialOrDetail();
            }
        });
        //horse 4
        ImageButton horseImageButton4 = findViewById(R.id.horseImageButton4);
        TextView horseLabel4 = findViewById(R.id.horseLabel4);
        horseLabel4.setText(getString(R.string.itemTitle) + " # 4");
        horseImageButton4.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 detailIntent = new Intent(MainActivity.this, AdLoadingActivity.class);
                                                 detailIntent.putExtra("kkfs7cgc1cwh", "4");
                                                 showInterstitialOrDetail();
                                             }
                                         }
        );
        Button textButton4 = findViewById(R.id.horseButton4);
        textButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailIntent = new Intent(MainActivity.this, AdLoadingActivity.class);
                detailIntent.putExtra("kkfs7cgc1cwh", "4");
                showInterstitialOrDetail();
            }
        });
        //horse 5
        ImageButton horseImageButton5 = findViewById(R.id.horseImageButton5);
        TextView horseLabel5 = findViewById(R.id.horseLabel5);
        horseLabel5.setText(getString(R.string.itemTitle) + " # 5");
        horseImageButton5.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 detailIntent = new Intent(MainActivity.this, AdLoadingActivity.class);
                                                 detailIntent.putExtra("kkfs7cgc1cwh", "5");
                                                 showInterstitialOrDetail();
                                             }
                                         }
        );
        Button textButton5 = findViewById(R.id.horseButton5);
        textButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailIntent = new Intent(MainActivity.this, AdLoadingActivity.class);
                detailIntent.putExtra("kkfs7cgc1cwh", "5");
                showInterstitialOrDetail();
            }
        });
        //horse 6
        ImageButton horseImageButton6 = findViewById(R.id.horseImageButton6);
        TextView horseLabel6 = findViewById(R.id.horseLabel6);
        horseLabel6.setText(getString(R.string.itemTitle) + " # 6");
        horseImageButton6.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 detailIntent = new Intent(MainActivity.this, AdLoadingActivity.class);
                                                 detailIntent.putExtra("kkfs7cgc1cwh", "6");
                                                 showInterstitialOrDetail();
                                             }
                                         }
        );
        Button textButton6 = findViewById(R.id.horseButton6);
        textButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailIntent = new Intent(MainActivity.this, AdLoadingActivity.class);
                detailIntent.putExtra("kkfs7cgc1cwh", "6");
                showInterstitialOrDetail();
            }
        });
    }

    /**
     * Starts whatever detailIntent the last item tap set. It is reached from a tap with no ready
     * ad, or from an ad callback after the ad closes or fails to show.
     */
    private void launchDetailActivity() {
        startActivity(detailIntent);
    }

    private void showConsentForm() {
        // If the privacy string is not a valid URL, the exception is ignored and the form is built
        // with a null URL.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.privacyPolicyUrl));
        } catch (MalformedURLException ex) { }

        // The form offers both personalized and non-personalized options. It is kept in a field so
        // the listener can call show on it.
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // The form is shown only from this callback, after the load started at the
                        // end of this method has finished.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() { }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any other status leaves the stored choice untouched. The flag follows the
                        // stored value, so ads requested from now on use the new choice.
                        if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
                            // commit writes the change synchronously, so the stored choice is
                            // saved before the flag is updated.
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit()
                                    .putBoolean(PERSONALIZED_ADS_KEY, false).commit();
                            personalizedAds = false;
                        } else if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit()
                                    .putBoolean(PERSONALIZED_ADS_KEY, true).commit();
                            personalizedAds = true;
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) { }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        // Building only prepares the form; this call starts loading it, and onConsentFormLoaded
        // then displays it.
        consentForm.load();
    }
}
