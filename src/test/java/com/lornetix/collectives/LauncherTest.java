/*
 * Tests the licence dialog that MainActivity shows on launch. Accepting it stores the boolean
 * "appeula1" in the default shared preferences, and no dialog comes on the next launch. Cancelling
 * it finishes the activity, and the dialog shows again on the next launch.
 */
package com.lornetix.collectives;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * Launches MainActivity afresh and returns the latest dialog, or null when this launch showed
     * none.
     */
    private AlertDialog launch() {
        // Clearing the recorded dialogs first keeps a dialog from an earlier launch from being
        // returned as this launch's.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void acceptStoresTheLicenceForThisVersion() {
        AlertDialog eula = launch();
        assertTrue(eula.isShowing());
        eula.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs work the click posted to the main looper before the dialog state is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(eula.isShowing());
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("appeula1", false));
        // The stored preference makes the second launch skip the dialog, so nothing is recorded
        // after the reset.
        assertNull(launch());
    }

    @Test
    public void cancelFinishesAndTheLicenceComesAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
        // Cancelling stored nothing, so a fresh launch shows the dialog again.
        assertTrue(launch().isShowing());
    }
}
