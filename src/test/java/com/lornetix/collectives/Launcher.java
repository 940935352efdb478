package com.lornetix.collectives;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app from its launcher as a user does, and taps views by their text. */
class Launcher {

    /** Starts MainActivity and accepts the licence dialog. */
    static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
        if (eula != null && eula.isShowing()) {
            eula.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        return main;
    }

    /** Taps the launcher button with this text and starts the screen it asks for. */
    static <T extends Activity> T open(Class<T> screen, String button) {
        return controller(screen, button).get();
    }

    /** As open, but returns the controller that moves the screen through its lifecycle. */
    static <T extends Activity> ActivityController<T> controller(Class<T> screen, String button) {
        MainActivity main = start();
        tap(main, button);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(screen, intent).setup();
    }

    static void tap(Activity activity, String text) {
        find(activity.getWindow().getDecorView(), text).performClick();
        ShadowLooper.idleMainLooper();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
