/*
 * Settings screen that keeps two boolean flags in the "masteredC" shared preferences and shows
 * them as checkboxes, along with store-rating and share actions. On creation each checkbox is set
 * from its stored value, with audio defaulting to on and shuffle to off. Each click writes the
 * box's new state through a matching on/off method. rateIt opens the app's store page, falling
 * back to a web link; shareWhatsapp sends that link as plain text to one messaging package.
 */
package com.lornetix.collectives;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class SettingActivity extends AppCompatActivity {
    private AdView mAdView;
    private static final String TAG = "SettingActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Initialises the ads SDK before the banner below requests an ad.
        MobileAds.initialize(this, "pub-0000000000000000");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);
        CheckBox set = findViewById(R.id.audioSet);
        // The box starts from the stored flag, so it matches what the on/off methods last saved.
        if(audioCheck()){set.setChecked(true);}
        else {set.setChecked(false);}
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the box has already toggled, so isChecked gives the new
                // state to store.
                CheckBox set = findViewById(R.id.audioSet);
                if(set.isChecked()){audioToggleON();}
                else {audioToggleOFF();}
            }
        });
        CheckBox shuffle = findViewById(R.id.shuffler);
        if(shuffleCheck()){shuffle.setChecked(true);}
        else {shuffle.setChecked(false);}
        shuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox shuffle = findViewById(R.id.shuffler);
                if(shuffle.isChecked()){shuffleToggleON();}
                else {shuffleToggleOFF();}
            }
        });
    }
    /**
     * apply() writes in the background; later reads of "masteredC" in the same process see the new
     * value at once.
     */
    public void audioToggleON(){
        SharedPreferences sp = getSharedPreferences("masteredC", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("audioON",true);
        editor.apply();
    }
    public void audioToggleOFF(){
        SharedPreferences sp = getSharedPreferences("masteredC", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("audioON",false);
        editor.apply();
    }
    public boolean audioCheck(){
        SharedPreferences sp = getSharedPreferences("masteredC", MODE_PRIVATE);
        // An absent key counts as audio on.
        return sp.getBoolean("audioON",true);
    }
    public void shuffleToggleON(){
        SharedPreferences sp = getSharedPreferences("masteredC", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("shuffleON",true);
        editor.apply();
    }
    public void shuffleToggleOFF(){
        SharedPreferences sp = getSharedPreferences("masteredC", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("shuffleON",false);
        editor.apply();
    }
    public boolean shuffleCheck(){
        SharedPreferences sp = getSharedPreferences("masteredC", MODE_PRIVATE);
        // An absent key counts as shuffle off.
        return sp.getBoolean("shuffleON",false);
    }
    /**
     * Opens the app's page through the market: scheme, using its package name as the id.
     */
    public void rateIt(View view) {
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // FLAG_ACTIVITY_NEW_DOCUMENT needs API 21; older versions use CLEAR_WHEN_TASK_RESET
        // instead. NO_HISTORY keeps the store page off the back stack either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        } else {
            //noinspection deprecation
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // When no app handles the market: scheme, the same page is opened as a web URL.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
        }
    }
    public void shareWhatsapp(View view) {
        try {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,"http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                sendIntent.setType("text/plain");
                // Limits the share to one package; if it cannot be started, the exception is
                // caught and nothing happens.
                sendIntent.setPackage("com.whatsapp");
                startActivity(sendIntent);
        } catch (Exception e) {
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }
}
