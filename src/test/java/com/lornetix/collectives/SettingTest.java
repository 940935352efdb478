/*
 * Tests the settings screen and the privacy page, both reached from the launcher's buttons. The
 * audio and shuffle checkboxes write "audioON" and "shuffleON" to the "masteredC" preferences, and
 * a reopened screen reads them back. Rating sends a view intent to the store scheme first and to
 * the web address when that cannot be started. Sharing sends the web address to one app's package
 * and does nothing when that app is absent. A final test checks that banners load on three
 * screens.
 */
package com.lornetix.collectives;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * The web address that the rate fallback opens and that sharing sends as text.
     */
    private static final String WEB = "http://play.google.com/store/apps/details?id=com.lornetix.collectives";

    @Test
    public void checkBoxesStoreAudioAndShuffle() {
        SettingActivity settings = Launcher.open(SettingActivity.class, "Settings");
        // Before any tap, audio starts on and shuffle off.
        assertTrue(((CheckBox) settings.findViewById(R.id.audioSet)).isChecked());
        assertFalse(((CheckBox) settings.findViewById(R.id.shuffler)).isChecked());
        Launcher.tap(settings, "Audio");
        Launcher.tap(settings, "Shuffle");
        // Both boxes write to the "masteredC" file, the same one the word list uses for mastered
        // marks.
        SharedPreferences stored = settings.getSharedPreferences("masteredC", 0);
        assertFalse(stored.getBoolean("audioON", true));
        assertTrue(stored.getBoolean("shuffleON", false));
        // A new settings screen reads the stored values back into the boxes.
        settings = Launcher.open(SettingActivity.class, "Settings");
        assertFalse(((CheckBox) settings.findViewById(R.id.audioSet)).isChecked());
        assertTrue(((CheckBox) settings.findViewById(R.id.shuffler)).isChecked());
    }

    @Test
    public void rateOpensTheStoreOrTheWebPage() {
        SettingActivity settings = Launcher.open(SettingActivity.class, "Settings");
        Launcher.tap(settings, "Rate this app");
        Intent market = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // Without activity checking the first intent starts even though nothing handles it, so
        // this is the store-scheme intent.
        assertEquals("market://details?id=com.lornetix.collectives", market.getDataString());

        // From here a start that no activity resolves throws ActivityNotFoundException, as with no
        // store app installed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web intent resolves now, so the second tap must fall back to it.
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), browser);
        Launcher.tap(settings, "Rate this app");
        assertEquals(WEB, shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareSendsTheStoreLinkToWhatsappOnly() {
        SettingActivity settings = Launcher.open(SettingActivity.class, "Settings");
        Launcher.tap(settings, "Share on WhatsApp");
        Intent share = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(WEB, share.getStringExtra(Intent.EXTRA_TEXT));

        // With checking on and nothing registered for that package, the send intent cannot
        // resolve.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Launcher.tap(settings, "Share on WhatsApp");
        // No activity starts and the screen stays open, so the failed share neither starts
        // anything nor closes the screen.
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void privacyPolicyShowsTappableLinks() {
        TextView policy = Launcher.open(privacy.class, "Privacy policy").findViewById(R.id.pp);
        assertTrue(policy.getText().toString().startsWith("Privacy policy"));
        URLSpan[] links = ((Spanned) policy.getText()).getSpans(0, policy.length(), URLSpan.class);
        // The first link span in the policy text points to the published privacy policy page.
        assertEquals("https://policies.google.com/privacy", links[0].getURL());
        // Without LinkMovementMethod the spans would show but not respond to taps.
        assertTrue(policy.getMovementMethod() instanceof LinkMovementMethod);
    }

    @Test
    public void bannersLoadOnListQuizAndSettings() {
        for (Activity screen : new Activity[]{Launcher.open(MainListActivity.class, "Word list"),
                Launcher.open(QuizActivity.class, "Quiz"), Launcher.open(SettingActivity.class, "Settings")}) {
            // Each of the three screens loads a request into its adView, which then shows "Ad".
            assertEquals("Ad", ((TextView) screen.findViewById(R.id.adView)).getText().toString());
        }
    }
}
