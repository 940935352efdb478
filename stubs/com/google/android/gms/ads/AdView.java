// Stand-in for the Google Mobile Ads SDK's AdView, which can't be had here: a plain banner that
// shows a placeholder word once a request is loaded into it. It fetches and shows no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        setText("Ad");
    }
}
