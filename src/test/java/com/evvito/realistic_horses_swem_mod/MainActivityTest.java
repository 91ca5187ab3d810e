/*
 * Tests the grid of six horses that the splash opens. The grid stays behind a loading layout until
 * the interstitial has loaded or failed. Each item, by picture or by button, opens the first item
 * screen only after that interstitial is closed. Coming back to the grid requests a fresh
 * interstitial, and without fill everything shows and opens at once.
 */
package com.evvito.realistic_horses_swem_mod;

import static com.evvito.realistic_horses_swem_mod.Screens.app;
import static com.evvito.realistic_horses_swem_mod.Screens.closeAd;
import static com.evvito.realistic_horses_swem_mod.Screens.idle;
import static com.evvito.realistic_horses_swem_mod.Screens.launch;
import static com.evvito.realistic_horses_swem_mod.Screens.open;
import static com.evvito.realistic_horses_swem_mod.Screens.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void fill() {
        MobileAds.setNoFill(false);
    }

    /** The splash, gone on after a stored choice. */
    private static Activity splash() throws Exception {
        // With a stored status the splash goes on without its form, so the grid's intent has
        // already been started when launch returns.
        ConsentInformation.getInstance(app()).setConsentStatus(ConsentStatus.PERSONALIZED);
        return launch();
    }

    /** The grid, as the splash opens it. */
    private static ActivityController<MainActivity> grid() throws Exception {
        return open(splash(), MainActivity.class);
    }

    /**
     * The grid always opens an item through AdLoadingActivity, passing the item in the
     * "kkfs7cgc1cwh" extra.
     */
    private static void assertOpened(MainActivity grid, String item) {
        Intent detail = shadowOf(grid).getNextStartedActivity();
        assertEquals(AdLoadingActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(item, detail.getStringExtra("kkfs7cgc1cwh"));
    }

    @Test
    public void gridShowsSixItemsOnceTheInterstitialSettles() throws Exception {
        Intent opened = shadowOf(splash()).getNextStartedActivity();
        // The grid is built step by step with no idling, so its state before the interstitial
        // settles can be seen.
        MainActivity grid = Robolectric.buildActivity(MainActivity.class, opened).create().start().resume().get();
        assertTrue(visible(grid, R.id.loadingLayout));
        assertFalse(visible(grid, R.id.contentLayout));
        assertFalse(visible(grid, R.id.bannerAdView));

        // Idling lets the interstitial load; after that the loading layout hides and the content
        // and banner show.
        idle();
        assertFalse(visible(grid, R.id.loadingLayout));
        assertTrue(visible(grid, R.id.contentLayout));
        assertTrue(visible(grid, R.id.bannerAdView));
        int[] labels = {R.id.horseLabel1, R.id.horseLabel2, R.id.horseLabel3,
                R.id.horseLabel4, R.id.horseLabel5, R.id.horseLabel6};
        for (int n = 1; n <= 6; n++) {
            // Label n reads "Horse # n"; for example, horseLabel3 reads "Horse # 3".
            assertEquals("Horse # " + n, ((TextView) grid.findViewById(labels[n - 1])).getText().toString());
        }
    }

    @Test
    public void itemOpensThroughTheInterstitialAndComingBackLoadsANewOne() throws Exception {
        ActivityController<MainActivity> controller = grid();
        MainActivity grid = controller.get();

        grid.findViewById(R.id.horseImageButton3).performClick();
        idle();
        // The item screen is not started yet, because the interstitial shows first.
        assertNull(shadowOf(grid).peekNextStartedActivity());
        closeAd();
        assertOpened(grid, "3");

        AdRequest shown = InterstitialAd.getLastRequest();
        // Stopping and restarting the grid loads a new interstitial, which shows up as a different
        // last request.
        controller.pause().stop().restart().start().resume();
        idle();
        assertNotSame(shown, InterstitialAd.getLastRequest());
        // An item's text button opens the same item as its picture does.
        grid.findViewById(R.id.horseButton3).performClick();
        idle();
        assertNull(shadowOf(grid).peekNextStartedActivity());
        closeAd();
        assertOpened(grid, "3");
    }

    @Test
    public void withoutFillTheGridShowsAndItemsOpenAtOnce() throws Exception {
        MobileAds.setNoFill(true);
        MainActivity grid = grid().get();
        assertTrue(visible(grid, R.id.contentLayout));
        assertFalse(visible(grid, R.id.loadingLayout));
        // The banner stays hidden when no ad fills it.
        assertFalse(visible(grid, R.id.bannerAdView));

        grid.findViewById(R.id.horseButton5).performClick();
        // Item 5 opens straight away, and no ad dialog is ever shown.
        assertOpened(grid, "5");
        assertNull(ShadowDialog.getLatestDialog());
    }
}
