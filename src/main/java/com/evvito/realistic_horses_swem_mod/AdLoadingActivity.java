/*
 * Shows a preview image from the app's assets, runs a two-stage simulated progress display, and
 * routes the move to HorseImageActivity through an interstitial ad. onResume requests the
 * interstitial whenever none is held, and the banner is requested only after that request succeeds
 * or fails. The Next button and leaving through finish() both try to show the interstitial, and
 * its dismissal or show failure calls proceedAfterAd. That method reads launchNextOnClose to
 * choose between starting the next screen and really closing. The consent choice and a one-time
 * rating prompt are kept in SharedPreferences, and the consent flag decides whether ad requests
 * carry the non-personalized extra.
 */
package com.evvito.realistic_horses_swem_mod;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

public class AdLoadingActivity extends AppCompatActivity {

    // SharedPreferences files and keys
    public static final String ADS_PREFS_NAME = "Gd4wfdj1fz";
    /**
     * Read in onCreate with a default of true, so ads are requested personalized until the consent
     * form stores a choice.
     */
    private static final String CONSENT_KEY = "ja6uczhxn0bdpds";
    public static final String RATING_PREFS_NAME = "tnithjt7";
    /**
     * Written once the rating prompt has been attempted, so the prompt is offered at most once
     * while this preference is kept.
     */
    private static final String RATING_SHOWN_KEY = "arxnpytcxk3p";

    private AdView bannerAdView;
    /**
     * Holds a loaded interstitial that has not been shown yet; null after it shows or fails, which
     * also makes onResume request a fresh one.
     */
    private InterstitialAd interstitialAd;
    private ConsentForm consentForm;
    /**
     * Copied from preferences in onCreate and changed by the consent form; read each time a
     * request is built, so a change affects only later requests.
     */
    private boolean personalizedAds;
    /**
     * Received as an intent extra and passed on unchanged to HorseImageActivity under the same
     * key.
     */
    String imageName;

    // UI members
    private ProgressBar progressBar;
    private TextView progressText;
    private Button startButton;
    private Button nextButton;
    /**
     * Created on the main thread with the activity, so runnables posted from the progress thread
     * run on the UI thread.
     */
    private Handler uiHandler = new Handler();
    /**
     * Shared by the worker thread and the posted UI runnables; each runnable reads the value
     * current when it runs, not when it was posted.
     */
    private int progress = 0;
    private Intent nextIntent;
    /**
     * Chooses what proceedAfterAd does: set true by the Next button, and set false by finish() so
     * the ad's dismissal closes the activity.
     */
    private boolean launchNextOnClose;
    /**
     * Fixed text inserted between the asset folder prefix and imageName when building the preview
     * path.
     */
    String imageVariant = "1";
    long currentTimeSeconds;

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreate, so bannerAdView is bound before the load callbacks reach
        // loadBannerAd; returning from the next screen also refills a used ad.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    private void loadInterstitialAd() {
        // The stored consent flag is true for personalized ads; otherwise request non-personalized ones
        AdRequest adRequest;
        if (!personalizedAds) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }

        InterstitialAd.load(this, getString(R.string.interstitialAdUnitId),
            adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    interstitialAd = null;
                    // A failed interstitial still triggers the banner load, so the banner never
                    // waits for a successful interstitial.
                    loadBannerAd();
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;
                    // Both dismissal and show failure continue through proceedAfterAd, so the flow
                    // moves on however the ad ends.
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            proceedAfterAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Clearing the reference once shown means the next finish() call
                            // reaches super.finish() instead of showing the same ad again.
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            interstitialAd = null;
                            proceedAfterAd();
                        }
                    });
                    loadBannerAd();
                }
            });
    }

    private void loadBannerAd() {
        AdRequest bannerRequest;
        if (!personalizedAds) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            bannerRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            bannerRequest = new AdRequest.Builder().build();
        }
        // Uses the same personalized or non-personalized request as the interstitial; the listener
        // shows the banner only after a successful load and hides it on failure.
        bannerAdView.loadAd(bannerRequest);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                bannerAdView.setVisibility(View.GONE);
            }
            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.optionsMenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each branch swallows exceptions, for example when no app can open a link, and the method
        // returns true so the selection counts as handled.
        int id = item.getItemId();
        if (id == R.id.menuItemStore) {
            Uri storeUri = Uri.parse(getString(R.string.storeUrl));
            try { startActivity(new Intent(Intent.ACTION_VIEW, storeUri)); }
            catch (Exception e) { }
        } else if (id == R.id.menuItemPrivacy) {
            Uri privacyUri = Uri.parse(getString(R.string.privacyPolicyUrl));
            try { startActivity(new Intent(Intent.ACTION_VIEW, privacyUri)); }
            catch (Exception e) { }
        } else if (id == R.id.menuItemConsent) {
            try { showConsentForm(); }
            catch (Exception e) { }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_loading);
        bannerAdView = findViewById(R.id.bannerAdView);

        SharedPreferences adsPrefs = getSharedPreferences(ADS_PREFS_NAME, MODE_PRIVATE);
        personalizedAds = adsPrefs.getBoolean(CONSENT_KEY, true);

        ImageView imageView = findViewById(R.id.previewImageView);
        // If the extra is missing, imageName is null and string concatenation writes the text null
        // into the path, so the asset open fails and the view gets a null bitmap.
        imageName = getIntent().getStringExtra("kkfs7cgc1cwh");
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Bitmap bmp = loadBitmapFromAssets(this,
                "oly2wtveo/i0glzxs" + imageVariant + imageName + ".jpg");
        imageView.setImageBitmap(bmp);

        // Whole seconds since the epoch, compared with the configured start time for the rating
        // prompt.
        currentTimeSeconds = System.currentTimeMillis() / 1000L;

        progressBar = findViewById(R.id.progressBar);
        progressText = findViewById(R.id.progressText);
        startButton = findViewById(R.id.startButton);
        nextButton = findViewById(R.id.nextButton);
        // Next stays hidden until both progress stages have finished.
        nextButton.setVisibility(View.INVISIBLE);

        // The rating prompt is offered only after a configured point in time (epoch seconds)
        if (currentTimeSeconds > Long.parseLong(getString(R.string.ratingDialogStartTime))) {
            showRatingDialog();
        }

        // Runs two simulated progress stages on a background thread, updating the UI via the handler
        final Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                // Timeline: about one second of pause, stage one, a further 1233 ms pause, then
                // stage two.
                SystemClock.sleep(971);
                while (progress < 100) {
                    Random random = new Random();
                    progress++;
                    // nextInt(345) + 8 gives 8 to 352 ms per step, so 100 steps average about 18
                    // seconds.
                    SystemClock.sleep(random.nextInt(345) + 8);
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            progressText.setText(progress + getString(R.string.firstProgressSuffix));
                        }
                    });
                }
                // Reset here, where the second loop reads it, so the second stage always runs.
                progress = 0;
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressText.setText(getString(R.string.firstStageDoneText));
                    }
                });
                SystemClock.sleep(1233);
                while (progress < 100) {
                    Random random = new Random();
                    progress++;
                    // nextInt(198) + 5 gives 5 to 202 ms per step, so this stage averages about 10
                    // seconds.
                    SystemClock.sleep(random.nextInt(198) + 5);
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            progressText.setText(progress + getString(R.string.secondProgressSuffix));
                        }
                    });
                }
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        nextButton.setVisibility(View.VISIBLE);
                        // Cleared on the UI thread after both stages, so a new start begins at
                        // zero.
                        progress = 0;
                        progressText.setText(getString(R.string.stringDone));
                    }
                });
            }
        };

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                // Start stays disabled until Next re-enables it, so only one worker thread updates
                // progress at a time.
                startButton.setEnabled(false);
                new Thread(progressRunnable).start();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startButton.setEnabled(true);
                progress = 0;
                progressBar.setVisibility(View.INVISIBLE);
                nextButton.setVisibility(View.INVISIBLE);
                progressText.setText("");
                nextIntent = new Intent(AdLoadingActivity.this, HorseImageActivity.class);
                launchNextOnClose = true;
                // The image name is forwarded so the next screen can use the same picture.
                nextIntent.putExtra("kkfs7cgc1cwh", imageName);
                showAdThenProceed();
            }
        });
    }

    private void showAdThenProceed() {
        // The banner is hidden before the interstitial appears or the next screen starts.
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            proceedAfterAd();
        }
    }

    private void proceedAfterAd() {
        // After Next this starts HorseImageActivity and keeps this activity; after finish() it
        // calls finish() again, which now closes because the shown ad was cleared.
        if (launchNextOnClose) {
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
        bannerAdView.setVisibility(View.GONE);
        // Trace: with an ad held, the first call shows it; dismissal calls proceedAfterAd, which
        // calls finish() again, and with interstitialAd now null this second call reaches
        // super.finish().
        launchNextOnClose = false;
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }

    /**
     * Returns null when the asset cannot be opened, with the stack trace printed, or when
     * BitmapFactory cannot decode the stream.
     */
    public static Bitmap loadBitmapFromAssets(Context context, String assetName) {
        AssetManager manager = context.getResources().getAssets();
        Bitmap bitmap = null;
        try {
            InputStream stream = manager.open(assetName);
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void showRatingDialog() {
        SharedPreferences ratingPrefs = getSharedPreferences(RATING_PREFS_NAME, MODE_PRIVATE);
        boolean ratingShown = ratingPrefs.getBoolean(RATING_SHOWN_KEY, false);
        // The prompt is skipped once the stored flag is true.
        if (!ratingShown) {
            try {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AdLoadingActivity.this);
                View dialogView = inflater.inflate(R.layout.rating_dialog, null);
                final RatingBar ratingBar = dialogView.findViewById(R.id.ratingBar);
                // Not cancelable, so the dialog closes only through its submit button.
                dialogBuilder.setCancelable(false);
                dialogBuilder.setPositiveButton(getString(R.string.ratingSubmitButton), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Example: 3.0 stars shows the low-rating toast, while 3.5 or more opens
                        // the store page.
                        if (ratingBar.getRating() <= 3) {
                            Toast.makeText(AdLoadingActivity.this, getString(R.string.lowRatingMessage), Toast.LENGTH_LONG).show();
                        } else {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                            } catch (ActivityNotFoundException e2) {
                                // Used when no app handles the market scheme, opening the same
                                // listing over HTTP.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                            }
                        }
                    }
                });
                dialogBuilder.setView(dialogView);
                dialogBuilder.setTitle(getString(R.string.ratingDialogTitle));
                dialogBuilder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Written after the try block, so a dialog that failed to build still counts as shown.
            ratingPrefs.edit().putBoolean(RATING_SHOWN_KEY, true).commit();
        }
    }

    private void showConsentForm() {
        // Stays null if the configured privacy address is malformed, and is then passed to the
        // builder as null.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.privacyPolicyUrl));
        } catch (MalformedURLException e) {
        }
        consentForm = new ConsentForm.Builder(AdLoadingActivity.this, privacyUrl)
                .withPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Kept in a field so this listener can show the form once loading
                        // completes.
                        consentForm.show();
                    }
                    @Override
                    public void onConsentFormError(String errorDescription) {}
                    @Override
                    public void onConsentFormOpened() {}
                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Only these two statuses update the stored flag and the field; any other
                        // status leaves both unchanged.
                        if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
                            SharedPreferences prefs = getSharedPreferences(ADS_PREFS_NAME, MODE_PRIVATE);
                            prefs.edit().putBoolean(CONSENT_KEY, false).commit();
                            personalizedAds = false;
                        }
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            SharedPreferences prefs = getSharedPreferences(ADS_PREFS_NAME, MODE_PRIVATE);
                            prefs.edit().putBoolean(CONSENT_KEY, true).commit();
                            personalizedAds = true;
                        }
                    }
                })
                .withNonPersonalizedAdsOption()
                .build();
        // Loading starts here and the listener's onConsentFormLoaded shows the form, so nothing
        // appears before load finishes.
        consentForm.load();
    }
}
