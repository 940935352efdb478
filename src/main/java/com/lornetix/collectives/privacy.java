/*
 * Shows the privacy_policy string resource, parsed as HTML, in one TextView; LinkMovementMethod
 * makes its links respond to taps rather than rendering as plain text.
 */
package com.lornetix.collectives;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class privacy extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        TextView tv = findViewById(R.id.pp);
        tv.setText(Html.fromHtml(getString(R.string.privacy_policy)));
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
