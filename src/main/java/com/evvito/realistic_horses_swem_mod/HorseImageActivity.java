/*
 * Shows one horse picture from the app's assets, runs a two-phase simulated progress display on a
 * background thread, and puts an interstitial ad in front of both leaving and moving on to
 * LoadingActivity. The image name arrives as an intent extra and is passed on unchanged to the
 * next screen. The continue button sets nextIntent and launchNext and then calls showInterstitial.
 * finish clears launchNext. So proceedAfterAd, reached when the ad closes, fails to show or is
 * absent, either starts the next screen or closes this one. Ad requests ask for non-personalized
 * ads when the stored consent choice says so.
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

public class HorseImageActivity extends AppCompatActivity {

    /**
     * Name of the SharedPreferences file holding the consent choice; it is public and static so it
     * can be opened outside this activity.
     */
    public static final String prefsName = "Gd4wfdj1fz";

    @Override
    public void onResume() {
        super.onResume();
        // interstitialAd is null on first start and again after an ad has shown or failed, so
        // returning here requests a fresh ad while a loaded, unshown one is kept.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    private void loadInterstitialAd() {

        AdRequest adRequest;
        // The npa extra set to 1 asks AdMob for non-personalized ads; it is added only when the
        // stored choice is false.
        if (!personalizedAds) {
            Bundle bundle = new Bundle();
            bundle.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                    .build();

        } else {
            adRequest = new AdRequest.Builder()
                    .build();
        }

        InterstitialAd.load(this, getString(R.string.ksmfudywefzyhe), adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                        // The banner request is made here and in onAdLoaded, so it follows the
                        // interstitial request whichever way that ends.
                        loadBannerAd();
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;

                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Depending on launchNext, this starts LoadingActivity or closes
                                // this screen.
                                proceedAfterAd();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared as soon as the ad is on screen, so finish and
                                // showInterstitial do not show it twice and onResume loads a
                                // replacement.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                // Carries on as if no ad existed, so the user is not left on this
                                // screen.
                                proceedAfterAd();
                            }
                        });

                        loadBannerAd();
                    }
                }
        );
    }

    private void loadBannerAd() {

        AdRequest adRequest;
        if (!personalizedAds) {
            Bundle bundle = new Bundle();
            bundle.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                    .build();

        } else {
            adRequest = new AdRequest.Builder()
                    .build();
        }

        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // GONE removes the failed banner from the layout so it takes no space.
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
        getMenuInflater().inflate(R.menu.bah5hny0, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Uri uri;
        Intent intent;

        // Two items open links with ACTION_VIEW and the third opens the consent form.
        switch (item.getItemId()) {

            case R.id.Ahtc5pyz3rb:
                uri = Uri.parse(getString(R.string.Xqui12tcg2dqk));
                // startActivity throws when no app can handle the URI; the catch makes the tap do
                // nothing instead of crashing.
                try {
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception ignored) {

                }
                break;

            case R.id.em2hvouc:
                uri = Uri.parse(getString(R.string.rw8iquktqog));
                try {
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception ignored) {

                }
                break;

            case R.id.svcfrxjmjk4baeum:
                try {
                    showConsentForm();
                } catch (Exception ignored) {

                }
                break;

        }

        // Returns true for every item, including ids not listed above.
        return true;
    }


    private void showInterstitial() {

        // The banner is hidden before the full-screen ad; with no ad loaded the next step runs at
        // once.
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            proceedAfterAd();
        }
    }



    /**
     * Joined with imageName in onCreate to build the asset path.
     */
    String imageSet = "2";
    String imageName;
    private Intent nextIntent;
    /**
     * True only from a continue click until finish runs; it picks the branch in proceedAfterAd.
     */
    private boolean launchNext;

    private AdView bannerAdView;
    private InterstitialAd interstitialAd;

    private ProgressBar progressBar;
    private Button startButton;
    private Button continueButton;
    private TextView progressText;
    private ConsentForm consentForm;
    private boolean personalizedAds;
    private static final String personalizedAdsKey = "ja6uczhxn0bdpds";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bgsjh6ofzqumwvl);

        bannerAdView = findViewById(R.id.bannerAdView);

        SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        // The consent form writes the stored value and this flag together. It defaults to true
        // when nothing is stored.
        personalizedAds = prefs.getBoolean(personalizedAdsKey, true);

        ImageView horseImage = findViewById(R.id.itoxttgk2nj);

        // A missing extra leaves imageName null, which concatenation turns into the text null, so
        // the asset open fails and the view gets a null bitmap.
        imageName = getIntent().getStringExtra("kkfs7cgc1cwh");
        horseImage.setAdjustViewBounds(true);
        horseImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // For example, with imageSet "2" and imageName "5" the path is oly2wtveo/i0glzxs25.jpg.
        String filenameHorseImage = "oly2wtveo/i0glzxs" + imageSet + imageName +  ".jpg";
        Bitmap bitmap = loadAssetBitmap(this, filenameHorseImage);
        horseImage.setImageBitmap(bitmap);

        progressBar = findViewById(R.id.ly3exas1ncrlxcx6v);
        progressText = findViewById(R.id.Zjrudasl4lbqyyj);
        startButton = findViewById(R.id.ochpvp4nv70xcu);
        continueButton = findViewById(R.id.Mofksurqtg);

        // Stays hidden until the second progress phase has finished.
        continueButton.setVisibility(View.INVISIBLE);


        // Runs two simulated progress phases with random delays, then reveals the continue button
        Runnable progressRunnable = new Runnable() {
            public void run() {
                // This runs on a worker thread, so sleeping blocks only that thread; every view
                // change is posted through handler to the main thread.
                SystemClock.sleep(971);

                while(progressCount < 100) {

                    Random random = new Random();

                    progressCount++;

                    // nextInt(340) gives 0 to 339, so each step waits 8 to 347 ms; 100 steps
                    // average about 17.8 s, plus the 971 ms at the start.
                    SystemClock.sleep(8 + random.nextInt(340));
                    // The posted code reads progressCount when it runs, so it may show a higher
                    // count than when it was posted.
                    handler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(progressCount);
                            progressText.setText(progressCount + getString(R.string.Zi5fkedk7zya2bpmg));
                        }
                    });

                }

                // Reset here, where the second loop reads it, so the second phase always runs.
                progressCount = 0;
                handler.post(new Runnable() {
                    public void run() {
                        progressText.setText(getString(R.string.Iz3stmn));
                    }
                });

                SystemClock.sleep(1233);

                while(progressCount < 100) {

                    Random random = new Random();

                    progressCount++;

                    // Second phase steps wait 5 to 211 ms, about 10.8 s for 100 steps on average.
                    SystemClock.sleep(5 + random.nextInt(207));
                    handler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(progressCount);
                            progressText.setText(progressCount + getString(R.string.B9ppcfjedu3e3));
                        }
                    });
                }

                handler.post(new Runnable() {
                    public void run() {
                        continueButton.setVisibility(View.VISIBLE);
                        // The count is cleared again on the main thread once both phases are done.
                        progressCount = 0;
                        progressText.setText(getString(R.string.K08axdfr98xl));
                    }
                });

            }
        };

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                continueButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                // Disabling start keeps one worker thread per cycle; the continue click enables it
                // again.
                startButton.setEnabled(false);
                new Thread(progressRunnable).start();
            }

        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startButton.setEnabled(true);
                // Returns the screen to its starting state, so coming back from LoadingActivity
                // allows a new run.
                progressCount = 0;
                progressBar.setVisibility(View.INVISIBLE);
                continueButton.setVisibility(View.INVISIBLE);
                progressText.setText("");

                nextIntent = new Intent(HorseImageActivity.this, LoadingActivity.class);
                launchNext = true;

                // The next screen receives the same image name under the same key.
                nextIntent.putExtra("kkfs7cgc1cwh", imageName);
                // With launchNext true, closing the ad starts LoadingActivity; this activity is
                // not finished and stays in the back stack.
                showInterstitial();
            }

        });


    }

    private int progressCount = 0;
    /**
     * Created during construction on the main thread, so it binds to the main looper and its posts
     * update views safely from the worker.
     */
    private Handler handler = new Handler();

    public static Bitmap loadAssetBitmap(Context context, String filename) {
        Bitmap bitmap = null;

        AssetManager assetManager = context.getResources().getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(filename);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            // A missing asset lands here and the method returns null; decodeStream also returns
            // null for data it cannot decode.
            e.printStackTrace();
        }

        return bitmap;
    }

    private void proceedAfterAd() {
        if (launchNext) {
            // Only the continue button sets launchNext, so this branch follows a continue click.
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
        // Clearing launchNext makes a later ad dismissal finish the screen instead of opening the
        // next one.
        launchNext = false;
        // With an ad loaded, the ad is shown and the activity stays open;
        // onAdShowedFullScreenContent nulls the field, and the dismissal calls proceedAfterAd,
        // which calls finish again and now reaches super.finish.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }


    private void showConsentForm() {

        URL privacyUrl = null;
        try {
            // A malformed URL is ignored and leaves privacyUrl null.
            privacyUrl = new URL(getString(R.string.rw8iquktqog));
        } catch (MalformedURLException ignored) {

        }

        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // The form can only be shown after its asynchronous load, which is started
                        // at the end of this method.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {

                        // Any other status, such as UNKNOWN, leaves both the stored value and the
                        // flag as they were; commit writes synchronously.
                        if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED))
                        {
                            getSharedPreferences(prefsName, MODE_PRIVATE).edit()
                                    .putBoolean(personalizedAdsKey, false).commit();
                            personalizedAds = false;
                        }

                        if (consentStatus.equals(ConsentStatus.PERSONALIZED))
                        {
                            getSharedPreferences(prefsName, MODE_PRIVATE).edit()
                                    .putBoolean(personalizedAdsKey, true).commit();
                            // The new choice affects only later requests, not an ad that has
                            // already loaded.
                            personalizedAds = true;
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }

                })
                .withNonPersonalizedAdsOption()
                .build();

        consentForm.load();
    }


}
