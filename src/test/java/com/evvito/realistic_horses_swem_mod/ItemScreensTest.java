/*
 * Tests the four screens an item passes through. Each is opened with the item extra, shows the
 * item's picture, runs a two-stage progress, and hands the same item to the next screen, mostly
 * behind an interstitial that must be closed first. Separate cases cover the first screen's rating
 * prompt, items with no picture, and the back button, which shows a loaded interstitial before the
 * screen closes.
 */
package com.evvito.realistic_horses_swem_mod;

import static com.evvito.realistic_horses_swem_mod.Screens.assertPicture;
import static com.evvito.realistic_horses_swem_mod.Screens.closeAd;
import static com.evvito.realistic_horses_swem_mod.Screens.idle;
import static com.evvito.realistic_horses_swem_mod.Screens.item;
import static com.evvito.realistic_horses_swem_mod.Screens.open;
import static com.evvito.realistic_horses_swem_mod.Screens.runStages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ItemScreensTest {

    /**
     * Some tests switch fill off through the static setNoFill, so it is switched back on after
     * each test.
     */
    @After
    public void fill() {
        MobileAds.setNoFill(false);
    }

    /**
     * Each screen passes the item on in the "kkfs7cgc1cwh" extra; this checks that the next screen
     * got the same value.
     */
    private static void assertItem(Activity opened, String item) {
        assertEquals(item, opened.getIntent().getStringExtra("kkfs7cgc1cwh"));
    }

    /** The rating prompt that the first item screen offers, rated with {@code stars}. */
    private static void rate(Activity screen, int stars) {
        // The prompt is the androidx dialog shown last, and its custom view holds the rating bar;
        // the positive button submits the rating.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        ((RatingBar) prompt.findViewById(R.id.ratingBar)).setRating(stars);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void firstScreenShowsThePictureRunsItsStagesAndNextOpensTheSecond() throws Exception {
        AdLoadingActivity screen = item(AdLoadingActivity.class, "2");
        // Each screen's picture is its own prefix plus the item. Here "oly2wtveo/i0glzxs1" and "2"
        // give i0glzxs12.jpg; the second screen uses i0glzxs2, the third i0glzxs3 and the last
        // i0glzxs4.
        assertPicture(screen.findViewById(R.id.previewImageView), "oly2wtveo/i0glzxs12.jpg");
        runStages(screen, R.id.startButton, R.id.nextButton, R.id.progressText, R.string.firstProgressSuffix,
                R.string.firstStageDoneText, R.string.secondProgressSuffix, R.string.stringDone);
        // Next does not start the second screen by itself: the interstitial shows first, and only
        // closing it starts HorseImageActivity.
        assertNull(shadowOf(screen).peekNextStartedActivity());
        closeAd();
        assertItem(open(screen, HorseImageActivity.class).get(), "2");
    }

    @Test
    public void ratingPromptShowsOnceAndAHighRatingOpensTheStoreListing() {
        AdLoadingActivity screen = item(AdLoadingActivity.class, "1");
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView title = prompt.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(screen.getString(R.string.ratingDialogTitle), title.getText().toString());
        // Four stars is enough to open the app's own store listing.
        rate(screen, 4);
        Intent listing = shadowOf(screen).getNextStartedActivity();
        assertEquals("market://details?id=" + screen.getPackageName(), listing.getDataString());

        // Opening another first screen shows no new dialog, so the prompt appears only once.
        item(AdLoadingActivity.class, "1");
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void lowRatingOnlyShowsAMessage() {
        AdLoadingActivity screen = item(AdLoadingActivity.class, "1");
        // Three stars falls below the threshold: only a toast shows and nothing is started.
        rate(screen, 3);
        assertEquals(screen.getString(R.string.lowRatingMessage), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void secondScreenShowsThePictureRunsItsStagesAndContinueOpensTheThird() throws Exception {
        // Without fill no interstitial loads, so Continue opens the third screen at once and no ad
        // needs closing.
        MobileAds.setNoFill(true);
        HorseImageActivity screen = item(HorseImageActivity.class, "3");
        assertPicture(screen.findViewById(R.id.itoxttgk2nj), "oly2wtveo/i0glzxs23.jpg");
        runStages(screen, R.id.ochpvp4nv70xcu, R.id.Mofksurqtg, R.id.Zjrudasl4lbqyyj, R.string.Zi5fkedk7zya2bpmg,
                R.string.Iz3stmn, R.string.B9ppcfjedu3e3, R.string.K08axdfr98xl);
        assertItem(open(screen, LoadingActivity.class).get(), "3");
    }

    @Test
    public void thirdScreenShowsThePictureRunsItsStagesAndNextOpensTheLast() throws Exception {
        LoadingActivity screen = item(LoadingActivity.class, "4");
        assertPicture(screen.findViewById(R.id.itoxttgk2nj), "oly2wtveo/i0glzxs34.jpg");
        runStages(screen, R.id.ochpvp4nv70xcu, R.id.Mofksurqtg, R.id.Zjrudasl4lbqyyj, R.string.jldichek1txvbnkpe,
                R.string.Y0kf77qc4eugj3, R.string.Oppxrqdr, R.string.Xu8nci6rh);
        closeAd();
        assertItem(open(screen, Aswdl0bzqgzhfnoa7.class).get(), "4");
    }

    @Test
    public void lastScreenShowsTheItemsPicture() throws Exception {
        Aswdl0bzqgzhfnoa7 screen = item(Aswdl0bzqgzhfnoa7.class, "6");
        ViewGroup content = screen.findViewById(android.R.id.content);
        assertPicture((ImageView) content.getChildAt(0), "oly2wtveo/i0glzxs46.jpg");
    }

    @Test
    public void missingPictureLeavesTheImageEmpty() {
        for (Class<? extends Activity> screenClass : Arrays.asList(AdLoadingActivity.class,
                HorseImageActivity.class, LoadingActivity.class, Aswdl0bzqgzhfnoa7.class)) {
            // Item "7" has no picture on any screen, so each image holds a bitmap drawable with a
            // null bitmap.
            Activity screen = item(screenClass, "7");
            ViewGroup content = screen.findViewById(android.R.id.content);
            // The last screen's image is the only child of the content frame; the first screen
            // uses previewImageView, and the middle two share itoxttgk2nj.
            ImageView image = screenClass == Aswdl0bzqgzhfnoa7.class ? (ImageView) content.getChildAt(0)
                    : screen.findViewById(screenClass == AdLoadingActivity.class ? R.id.previewImageView : R.id.itoxttgk2nj);
            assertNull(screenClass.getSimpleName(), ((BitmapDrawable) image.getDrawable()).getBitmap());
        }
    }

    @Test
    public void backShowsALoadedInterstitialBeforeTheScreenCloses() {
        for (Class<? extends Activity> screenClass : Arrays.asList(AdLoadingActivity.class,
                HorseImageActivity.class, LoadingActivity.class)) {
            Activity screen = item(screenClass, "5");
            // With an interstitial loaded, back shows it and the screen stays open until the ad is
            // closed; the screen then finishes without starting anything.
            screen.onBackPressed();
            idle();
            assertFalse(screenClass.getSimpleName(), screen.isFinishing());
            closeAd();
            assertTrue(screenClass.getSimpleName(), screen.isFinishing());
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    @Test
    public void backClosesTheScreenWhenTheLoadedInterstitialFailsToShow() {
        for (Class<? extends Activity> screenClass : Arrays.asList(AdLoadingActivity.class,
                HorseImageActivity.class, LoadingActivity.class)) {
            Activity screen = item(screenClass, "5");
            // If showing the ad fails, back falls through and the screen finishes at once.
            InterstitialAd.failNextShow();
            screen.onBackPressed();
            idle();
            assertTrue(screenClass.getSimpleName(), screen.isFinishing());
        }
    }
}
