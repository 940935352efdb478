/*
 * Serves as the home screen: each creation shows the licence dialog through AppEULA. Each public
 * method taking a View is a click handler that starts one screen with an Intent. The word list,
 * the not-yet-mastered list and the flash cards all open MainListActivity. The extras told apart
 * are "mainlist" set to false and "isFlash" set to true.
 */
package com.lornetix.collectives;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The launcher: shows the licence dialog and starts every screen.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs on every creation; LauncherTest shows that once the licence is accepted no dialog
        // appears on later launches, while cancelling brings it back.
        new AppEULA(this).show();
    }
    /**
     * The single View parameter and public void signature are what Android needs for a method
     * named as a click handler.
     */
    public void openList(View view) {
        startActivity(new Intent(this, MainListActivity.class));
    }
    public void openNotMastered(View view) {
        // With "mainlist" false the list leaves out words marked as mastered, as WordListTest's
        // not-yet-mastered test checks.
        startActivity(new Intent(this, MainListActivity.class).putExtra("mainlist", false));
    }
    public void openFlash(View view) {
        startActivity(new Intent(this, MainListActivity.class).putExtra("isFlash", true));
    }
    public void openQuiz(View view) {
        startActivity(new Intent(this, QuizActivity.class));
    }
    public void openSettings(View view) {
        startActivity(new Intent(this, SettingActivity.class));
    }
    public void openPrivacy(View view) {
        startActivity(new Intent(this, privacy.class));
    }
}
