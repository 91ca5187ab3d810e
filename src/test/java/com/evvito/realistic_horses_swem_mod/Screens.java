/*
 * Helpers for the tests that drive screens through Robolectric. They start the launcher or an item
 * screen as the app would, and run the main looper after each step so that posted work finishes.
 * They also read back what a screen shows, what it stored and what its ad requests asked for.
 * Nearly every helper ends with idle, so callers see the state after queued main-thread work.
 */
package com.evvito.realistic_horses_swem_mod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What the tests share: starting screens as the app does, and reading what they show. */
final class Screens {
    private Screens() {}

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // Runs the tasks queued on the main looper that are due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the manifest's launcher activity, as Android does. */
    static Activity launch() throws Exception {
        // The launcher class is taken from the manifest's launch intent, so changing the launcher
        // activity needs no change here.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen that {@code from} started last, which must be {@code screen}. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // opened only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller;
    }

    /** Opens an item's screen as the screen before it does. */
    static <T extends Activity> T item(Class<T> screen, String item) {
        return itemController(screen, item).get();
    }

    /** The same, with the controller that drives the screen's lifecycle. */
    static <T extends Activity> ActivityController<T> itemController(Class<T> screen, String item) {
        // Item screens are opened directly with just the item extra, as the screen before them
        // passes it.
        Intent intent = new Intent(app(), screen).putExtra("kkfs7cgc1cwh", item);
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller;
    }

    static SharedPreferences adPrefs() {
        return app().getSharedPreferences("Gd4wfdj1fz", Context.MODE_PRIVATE);
    }

    /** The stored personalized-ads choice, or null when none is stored. */
    static Boolean storedChoice() {
        // contains tells a missing choice (null) from a stored one; the default of true is never
        // used, because the key is known to be present.
        return adPrefs().contains("ja6uczhxn0bdpds") ? adPrefs().getBoolean("ja6uczhxn0bdpds", true) : null;
    }

    static String npa(AdRequest request) {
        // The npa flag lives in the AdMob network extras; a request with no such bundle gives
        // null, and "1" marks non-personalized ads.
        return request.getNetworkExtrasBundle(AdMobAdapter.class) == null
                ? null : request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa");
    }

    static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The full-screen ad that shows, closed by the user. */
    static void closeAd() {
        // The interstitial shows as the latest dialog; dismissing it and idling runs its close
        // handling, so a screen waiting on the ad goes on.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        idle();
    }

    static void assertPicture(ImageView view, String asset) throws Exception {
        // The expected bitmap is decoded from the same asset and compared with the shown one pixel
        // by pixel through sameAs.
        Bitmap expected = BitmapFactory.decodeStream(app().getAssets().open(asset));
        assertTrue(asset, expected.sameAs(((BitmapDrawable) view.getDrawable()).getBitmap()));
    }

    /**
     * Clicks Start, lets the progress run, and checks the texts of both stages in order and that
     * Next then shows; the text ids are: first stage suffix, first stage done, second stage
     * suffix, all done.
     */
    static void runStages(Activity activity, int start, int next, int text, int... texts) throws Exception {
        // Every text the progress view shows is recorded in order for the checks below.
        List<String> shown = new ArrayList<>();
        ((TextView) activity.findViewById(text)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        assertFalse(visible(activity, next));
        activity.findViewById(start).performClick();
        // The progress runs on real time, so the loop sleeps and idles until Next shows, giving up
        // after a minute.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!visible(activity, next) && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
            idle();
        }
        assertTrue(visible(activity, next));
        // For texts A, B, C and D the record looks like "…A", …, B, "…C", …, D. B must follow at
        // least one A text, the text right after B must end with C, and D must come last.
        int firstDone = shown.indexOf(activity.getString(texts[1]));
        assertTrue(shown.get(0).endsWith(activity.getString(texts[0])));
        assertTrue(firstDone > 0);
        assertTrue(shown.get(firstDone + 1).endsWith(activity.getString(texts[2])));
        assertEquals(activity.getString(texts[3]), shown.get(shown.size() - 1));
        activity.findViewById(next).performClick();
        idle();
    }
}
