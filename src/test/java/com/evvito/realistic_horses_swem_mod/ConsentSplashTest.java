/*
 * Tests the splash's consent step: each case sets the consent state, launches the app, and checks
 * the stored personalized-ads choice, that the splash finished, and that it started the grid. Only
 * a first start with no stored status shows the form. A stored status, a location outside the EEA
 * or a failed status request all go on without it.
 */
package com.evvito.realistic_horses_swem_mod;

import static com.evvito.realistic_horses_swem_mod.Screens.app;
import static com.evvito.realistic_horses_swem_mod.Screens.launch;
import static com.evvito.realistic_horses_swem_mod.Screens.open;
import static com.evvito.realistic_horses_swem_mod.Screens.storedChoice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentSplashTest {

    /**
     * There is one consent object per application, so the settings a test makes through it are the
     * ones the splash reads.
     */
    private static ConsentInformation consent() {
        return ConsentInformation.getInstance(app());
    }

    /** The splash went on: the choice is stored, the grid opens and the splash finishes. */
    private static void assertWentOn(Activity splash, boolean personalized) {
        assertEquals(personalized, storedChoice());
        assertTrue(splash.isFinishing());
        open(splash, MainActivity.class);
    }

    @Test
    public void firstStartAsksThroughTheFormAndGoesOn() throws Exception {
        Activity splash = launch();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        assertNull(storedChoice());

        // Choosing non-personalized stores false; idling lets the splash finish handling the
        // choice before the checks.
        form.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertWentOn(splash, false);
    }

    @Test
    public void storedChoiceGoesStraightOn() throws Exception {
        consent().setConsentStatus(ConsentStatus.PERSONALIZED);
        assertWentOn(launch(), true);
        consent().setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        assertWentOn(launch(), false);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void outsideTheEeaIsPersonalized() throws Exception {
        // Outside the EEA ads are personalized even though NON_PERSONALIZED is stored.
        consent().setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        consent().setLocationInEeaOrUnknown(false);
        assertWentOn(launch(), true);
    }

    @Test
    public void failedStatusRequestIsNonPersonalized() throws Exception {
        consent().setConsentStatus(ConsentStatus.PERSONALIZED);
        // When the status request fails, ads are non-personalized even though PERSONALIZED is
        // stored.
        consent().failNextUpdate();
        assertWentOn(launch(), false);
    }
}
