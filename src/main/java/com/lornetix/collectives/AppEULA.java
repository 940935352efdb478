/*
 * Shows a one-time agreement dialog for each app version code and records acceptance in the
 * default shared preferences. show() builds its preference key from the prefix and the installed
 * version code, so a new version code brings the dialog back even after an earlier acceptance.
 * While the dialog is up the host activity is held in portrait, and either button hands
 * orientation back to the sensor. Accept stores true under the key; cancel finishes the host
 * activity and leaves the key unset, so the dialog appears again on the next call.
 */
package com.lornetix.collectives;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

public class AppEULA {
    private String EULA_PREFIX = "appeula";
    private Activity mContext;

    public AppEULA(Activity context) {
        mContext = context;
    }

    /**
     * Looks up the app's own package info; on NameNotFoundException it prints the trace and
     * returns null.
     */
    private PackageInfo getPackageInfo() {
        PackageInfo pi = null;
        try {
            pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    public void show() {
        PackageInfo versionInfo = getPackageInfo();

        // With the prefix appeula and version code 7 the key is appeula7, so each version code has
        // its own flag.
        final String eulaKey = EULA_PREFIX + versionInfo.versionCode;

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        boolean hasBeenShown = prefs.getBoolean(eulaKey, false);
        if(!hasBeenShown){

            String title = mContext.getString(R.string.app_name) + "v" + versionInfo.versionName;
            String message = mContext.getString(R.string.eula_string);

            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // The dialog is not cancelable, so back or an outside tap cannot close it; one of the
            // two buttons must be chosen.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialogInterface, int i) {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean(eulaKey, true);
                            editor.commit();
                            dialogInterface.dismiss();

                            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialogInterface, int i) {
                            mContext.finish();

                            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    });
            builder.create().show();
        }
    }


}
