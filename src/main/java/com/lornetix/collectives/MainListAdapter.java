/*
 * Feeds a ready-made list of word-card fragments to the ViewPager: getItem returns the fragment at
 * a page index and getCount is the list size. Pages therefore follow the order in which
 * setMainData built the list.
 */
package com.lornetix.collectives;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

class MainListAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private TextToSpeech tts;
    private Context context;

    MainListAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        // Keeps the caller's list reference, so the page count follows that list's size.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    /**
     * This View-based overload inflates the card layout itself and returns that inflated layout.
     */
    @Override
    public Object instantiateItem(View collection, int position) {
        RelativeLayout inflateView = (RelativeLayout) View.inflate(context, R.layout.fragment_mainlist, null);
        final TextView wordS = collection.findViewById(R.id.wordS);
        final TextView wordP = collection.findViewById(R.id.wordP);
        final ImageView audioS = collection.findViewById(R.id.audioS);
        final ImageView audioP = collection.findViewById(R.id.audioP);



        return inflateView;
    }


}
