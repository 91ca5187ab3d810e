/*
 * Starts the app the way the launcher would, then prints the first screen and any consent dialog
 * with its buttons, so the start can be seen without a device; it asserts nothing.
 */
package com.evvito.realistic_horses_swem_mod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: runs the launcher activity of the manifest under Robolectric, as Android would start
 * it, and prints what the screen then shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The launcher activity is built from the manifest and the main looper is run, so posted
        // consent callbacks have already run by this point.
        Activity activity = Screens.launch();

        System.out.println("Screen: " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " - " + shadowOf(dialog).getMessage());
            // Only the two buttons the consent form can set are read; a button the form did not
            // set is not visible and is skipped.
            for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
                Button button = dialog.getButton(which);
                if (button != null && button.getVisibility() == Button.VISIBLE) {
                    System.out.println("  [" + button.getText() + "]");
                }
            }
        }
    }
}
