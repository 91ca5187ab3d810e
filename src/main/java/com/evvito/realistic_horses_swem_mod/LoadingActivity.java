/*
 * Shows a picture from the app's assets, runs a simulated two-stage progress bar on a worker
 * thread, then reveals a button that opens the next screen behind an interstitial ad. The stored
 * consent choice decides whether each ad request carries the non-personalized flag. onResume loads
 * the interstitial, and its load callback, on success or failure, then loads the banner. Every
 * exit (the next button, back, or finish) shows a loaded interstitial first; its dismiss or
 * show-failure callback calls proceedToNext, which reads startNextOnClose to either open the next
 * screen or close this one.
 */
package com.evvito.realistic_horses_swem_mod;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class LoadingActivity extends AppCompatActivity {

    /**
     * Non-null only between a successful load and the moment the ad shows or fails to show, so the
     * null check in onResume fetches a fresh ad after each use.
     */
    private InterstitialAd interstitialAd;
    private Intent nextIntent;
    private AdView bannerAd;
    /**
     * Set true by the next button and false by finish(), so proceedToNext knows whether an exit
     * was a forward step or a close.
     */
    private boolean startNextOnClose;
    /**
     * Preference file and key for the consent choice; the consent form listener writes them and
     * onCreate reads them.
     */
    private static final String PERSONALIZED_KEY = "ja6uczhxn0bdpds";
    public static final String PREFS_NAME = "Gd4wfdj1fz";
    private boolean personalizedAds;

    private ConsentForm consentForm;

    /**
     * Fixed text placed between the asset path prefix and the image name when building the asset
     * path in onCreate.
     */
    String imagePrefix = "3";
    String imageName;

    private Button startButton;
    private Button nextButton;

    private TextView progressText;

    private ProgressBar progressBar;

    /**
     * Written by the worker thread and read by the runnables it posts to the UI thread; the next
     * button and the final posted runnable reset it.
     */
    private int progressCount = 0;

    /**
     * Created with the activity, so its posted runnables run on the main thread, where views may
     * be touched.
     */
    private Handler handler = new Handler();

    @Override
    public void onResume() {
        super.onResume();

        // Keeps a loaded but unshown ad rather than replacing it on every resume.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    private void loadInterstitialAd() {
        AdRequest adRequest;
        // Without stored consent for personalized ads, request non-personalized ones
        if (!personalizedAds) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }

        // Whichever callback fires, the banner is requested afterwards, so banner and interstitial
        // never load at the same time.
        InterstitialAd.load(this, getString(R.string.ksmfudywefzyhe), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                        loadBannerAd();
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        // The callback is attached before any show() call, so dismissal or failure
                        // always reaches proceedToNext.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // interstitialAd is already null here, so if proceedToNext calls
                                // finish(), it goes straight to super.finish() instead of showing
                                // the ad again.
                                proceedToNext();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing on show stops a later finish() or showInterstitialAd()
                                // from replaying the same ad.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                proceedToNext();
                            }
                        });
                        loadBannerAd();
                    }
                });
    }

    private void loadBannerAd() {
        AdRequest bannerAdRequest;
        if (!personalizedAds) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            bannerAdRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            bannerAdRequest = new AdRequest.Builder().build();
        }
        bannerAd.loadAd(bannerAdRequest);

        // The banner is visible only after a successful load and is removed from layout on
        // failure.
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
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
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bah5hny0, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Each link item opens its string resource as a URL; if no app can handle it, the
            // exception is dropped and the item still counts as handled.
            case R.id.em2hvouc:
                Uri uri = Uri.parse(getString(R.string.rw8iquktqog));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                try {
                    startActivity(intent);
                } catch (Exception e) {
                }

                return true;
            case R.id.Ahtc5pyz3rb:
                Uri uri1 = Uri.parse(getString(R.string.Xqui12tcg2dqk));
                Intent intent1 = new Intent(Intent.ACTION_VIEW, uri1);


                try {
                    startActivity(intent1);
                } catch (Exception e) {
                }

                return true;

            case R.id.svcfrxjmjk4baeum:
                try {
                    // Opens the consent form, which can change the stored personalization choice
                    // for later ad requests.
                    showConsentForm();
                } catch (Exception e) {
                }

                return true;

            // Any other item also returns true, so no selection is passed on to the superclass.
            default:
                return true;
        }
    }

    private void showInterstitialAd() {
        // Hides the banner before the interstitial so both never show together.
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            // With no loaded ad, the next step runs at once.
            proceedToNext();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buirwnsebef);

        bannerAd = findViewById(R.id.bannerAdView);
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Holds the stored PERSONALIZED_KEY value, true when nothing is stored. The consent form
        // writes this key and this flag together.
        personalizedAds = settings.getBoolean(PERSONALIZED_KEY, true);


        ImageView passageImage = findViewById(R.id.itoxttgk2nj);

        // If the extra is absent this is null, and string concatenation turns it into the text
        // "null" in the asset path below.
        imageName = getIntent().getStringExtra("kkfs7cgc1cwh");

        passageImage.setAdjustViewBounds(true);
        passageImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Path is the folder, the fixed prefix, the name and ".jpg"; a name of "5" gives
        // "oly2wtveo/i0glzxs35.jpg". A missing asset leaves the view without a bitmap, since
        // loadAsset then returns null.
        passageImage.setImageBitmap(loadAsset(this, "oly2wtveo/i0glzxs" + imagePrefix + imageName + ".jpg"));

        progressBar = findViewById(R.id.ly3exas1ncrlxcx6v);
        progressText = findViewById(R.id.Zjrudasl4lbqyyj);

        startButton = findViewById(R.id.ochpvp4nv70xcu);
        nextButton = findViewById(R.id.Mofksurqtg);
        // Stays hidden until the second progress stage finishes.
        nextButton.setVisibility(View.INVISIBLE);

        // Runs the progress bar through two stages, then reveals the next button
        Runnable progressRunnable = new Runnable() {

            @Override
            public void run() {
                // Stage one waits 971 ms, then takes 100 steps of 8 to 363 ms each (nextInt(356)
                // yields 0 to 355), so it lasts roughly 1.8 to 37 seconds.
                SystemClock.sleep(971);
                while (progressCount < 100) {
                    Random r = new Random();
                    progressCount++;
                    SystemClock.sleep(r.nextInt(356) + 8);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reads progressCount when the UI thread runs this, not when it was
                            // posted, so the shown value can be ahead of the step that posted it.
                            progressBar.setProgress(progressCount);
                            progressText.setText(progressCount + getString(R.string.jldichek1txvbnkpe));
                        }
                    });
                }
                // Reset here, where the second loop reads it, so the second stage always runs.
                progressCount = 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressText.setText(getString(R.string.Y0kf77qc4eugj3));
                    }
                });
                // Stage two waits 1233 ms, then steps 5 to 232 ms each, so it runs faster than
                // stage one.
                SystemClock.sleep(1233);
                while (progressCount < 100) {
                    Random r = new Random();
                    progressCount++;
                    SystemClock.sleep(r.nextInt(228) + 5);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progressCount);
                            progressText.setText(progressCount + getString(R.string.Oppxrqdr));
                        }
                    });
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted last, so the button appears only after every queued progress
                        // update has run.
                        nextButton.setVisibility(View.VISIBLE);
                        progressCount = 0;
                        progressText.setText(getString(R.string.Xu8nci6rh));
                    }
                });

            }
        };

        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                nextButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                // Disabling start keeps a second worker thread from running over the same counter
                // until the next button re-enables it.
                startButton.setEnabled(false);
                new Thread(progressRunnable).start();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startButton.setEnabled(true);
                // Zeroed so the next start begins both stages from 0.
                progressCount = 0;
                progressBar.setVisibility(View.INVISIBLE);
                nextButton.setVisibility(View.INVISIBLE);
                progressText.setText("");

                nextIntent = new Intent(LoadingActivity.this, Aswdl0bzqgzhfnoa7.class);
                // Makes ad dismissal, or a missing ad, start the next screen instead of closing
                // this one.
                startNextOnClose = true;

                // Passes the image name on under the same extra key it arrived with.
                nextIntent.putExtra("kkfs7cgc1cwh", imageName);
                showInterstitialAd();
            }
        });
    }

    /**
     * Returns null when the asset cannot be opened or its bytes cannot be decoded; the IOException
     * is printed and not rethrown.
     */
    public static Bitmap loadAsset (Context context, String filename) {
        AssetManager assetManager = context.getResources().getAssets();
        Bitmap bitmap = null;
        try {
            InputStream inputstream = assetManager.open(filename);
            bitmap = BitmapFactory.decodeStream(inputstream);
            inputstream.close();
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        return bitmap;
    }

    private void proceedToNext() {
        if (startNextOnClose) {
            // This activity is not finished here, so it stays behind the new one on the back
            // stack.
            startActivity(nextIntent);
        } else {
            finish();
        }
    }

    /**
     * Back leaves through finish(), so a loaded interstitial is shown first.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        bannerAd.setVisibility(View.GONE);
        // Clearing the flag makes the ad's dismiss callback call finish() again, which then
        // reaches super.finish() because interstitialAd was cleared on show.
        startNextOnClose = false;
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }

    private void showConsentForm() {
        // Stays null if the string is not a valid URL, and is still passed to the builder.
        URL privacyPolicyURL = null;
        try {
            privacyPolicyURL = new URL(getString(R.string.rw8iquktqog));
        } catch (MalformedURLException e) {
        }

        // Offers both personalized and non-personalized options on the form.
        consentForm = new ConsentForm.Builder(this, privacyPolicyURL)
                .withPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // load() below is asynchronous, so the form is shown from this callback
                        // only once it is ready.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any status other than these two leaves both the stored preference and
                        // the flag unchanged.
                        if(consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
                            SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                            // commit() writes synchronously; the new flag affects only later ad
                            // requests, not ads already loaded.
                            settings.edit().putBoolean(PERSONALIZED_KEY, false).commit();
                            personalizedAds = false;
                        }
                        if(consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                            settings.edit().putBoolean(PERSONALIZED_KEY, true).commit();
                            personalizedAds = true;
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {

                    }
                })
                .withNonPersonalizedAdsOption()

                .build();
        // Starts fetching the form; showing waits for onConsentFormLoaded.
        consentForm.load();
    }

}
