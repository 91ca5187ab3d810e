/*
 * Tests the options menu and the ad requests on the grid and the three ad-showing item screens.
 * The menu's first two items open the privacy policy and the store, and the third reopens the
 * consent form. Every interstitial and banner request asks for non-personalized ads exactly when
 * false is stored.
 */
package com.evvito.realistic_horses_swem_mod;

import static com.evvito.realistic_horses_swem_mod.Screens.adPrefs;
import static com.evvito.realistic_horses_swem_mod.Screens.app;
import static com.evvito.realistic_horses_swem_mod.Screens.idle;
import static com.evvito.realistic_horses_swem_mod.Screens.item;
import static com.evvito.realistic_horses_swem_mod.Screens.itemController;
import static com.evvito.realistic_horses_swem_mod.Screens.npa;
import static com.evvito.realistic_horses_swem_mod.Screens.storedChoice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.widget.PopupMenu;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuAndAdsTest {
    /**
     * The last item screen is left out, because its code sets no menu and loads no ads.
     */
    private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(MainActivity.class,
            AdLoadingActivity.class, HorseImageActivity.class, LoadingActivity.class);

    /** Selects the menu item at {@code position} of the screen's options menu. */
    private static void select(Activity screen, int position) {
        // A PopupMenu only supplies an empty Menu for the screen to fill; positions 0, 1 and 2 are
        // the privacy policy, the store and consent.
        PopupMenu popup = new PopupMenu(screen, screen.getWindow().getDecorView());
        Menu menu = popup.getMenu();
        assertTrue(screen.onCreateOptionsMenu(menu));
        assertTrue(screen.onOptionsItemSelected(menu.getItem(position)));
        idle();
    }

    private static void assertViewed(Activity screen, int address) {
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(app().getString(address), view.getDataString());
    }

    @After
    public void fill() {
        MobileAds.setNoFill(false);
    }

    @Test
    public void menuOpensPrivacyPolicyAndStoreAndAsksForConsentOnEveryScreen() {
        // Without fill, each return to a screen requests a new interstitial.
        MobileAds.setNoFill(true);
        // The choice alternates from screen to screen: it is flipped before each form, so it is
        // false for MainActivity, true for AdLoadingActivity, and so on.
        boolean personalized = true;
        for (Class<? extends Activity> screenClass : SCREENS) {
            ActivityController<? extends Activity> controller = itemController(screenClass, "1");
            Activity screen = controller.get();
            select(screen, 0);
            assertViewed(screen, R.string.privacyPolicyUrl);
            select(screen, 1);
            assertViewed(screen, R.string.storeUrl);

            personalized = !personalized;
            select(screen, 2);
            AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(form.isShowing());
            form.getButton(personalized ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
            idle();
            assertEquals(personalized, storedChoice());
            // Resuming makes the screen request an interstitial built with the choice just made.
            controller.pause().resume();
            idle();
            // npa is "1" for a non-personalized choice and absent for a personalized one.
            assertEquals(screenClass.getSimpleName(), personalized ? null : "1", npa(InterstitialAd.getLastRequest()));
            // A screen opened afresh reads the stored choice as well.
            item(screenClass, "1");
            assertEquals(screenClass.getSimpleName(), personalized ? null : "1", npa(InterstitialAd.getLastRequest()));
        }
    }

    @Test
    public void linkWithNoAppToOpenItIsIgnored() {
        // With this set, Robolectric refuses to start an intent that no activity answers, so the
        // menu links must fail quietly and leave nothing started.
        shadowOf(app()).checkActivities(true);
        for (Class<? extends Activity> screenClass : SCREENS) {
            Activity screen = item(screenClass, "1");
            select(screen, 0);
            select(screen, 1);
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    @Test
    public void everyAdRequestIsNonPersonalizedExactlyWhenTheStoredChoiceIsFalse() {
        // The case with nothing stored must come first, because later rounds store a value that is
        // never removed; with nothing stored, requests are personalized.
        for (Boolean stored : new Boolean[] {null, false, true}) {
            if (stored != null) {
                // This is the key in the app's ad preferences that storedChoice reads.
                adPrefs().edit().putBoolean("ja6uczhxn0bdpds", stored).commit();
            }
            String expected = Boolean.FALSE.equals(stored) ? "1" : null;
            for (Class<? extends Activity> screenClass : SCREENS) {
                Activity screen = item(screenClass, "1");
                String where = screenClass.getSimpleName() + " stored " + stored;
                assertEquals(where, expected, npa(InterstitialAd.getLastRequest()));
                // Both the interstitial request and the banner request of each screen are checked.
                assertEquals(where, expected, npa(((AdView) screen.findViewById(R.id.bannerAdView)).getLastRequest()));
            }
        }
    }
}
