/*
 * Builds one word card: newInstance packs the word pair, mastered flag, sheet row and audio and
 * flash settings into arguments, and onCreateView reads them back to fill the layout. Speaker,
 * back and mastered taps call the hosting MainListActivity, so the card only works inside that
 * activity. In flash mode, the card starts on its switcher's second child and each tap flips
 * sides.
 */
package com.lornetix.collectives;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewSwitcher;

public class MainListFragment extends Fragment{

    TextView wordS;
    TextView wordP;
    ImageView audioS;
    ImageView audioP;

    /**
     * position is the sheet row, not the page index; it is passed back to toggleMastered so the
     * flag lands under the right preference key.
     */
    public static MainListFragment newInstance(String wordS, String wordP, int mastered, int position, boolean isAudio, boolean isFlash) {
        MainListFragment mainList = new MainListFragment();
        Bundle args = new Bundle();
        args.putString("wordS", wordS);
        args.putString("wordP", wordP);
        args.putInt("mastered", mastered);
        args.putInt("position", position);
        args.putBoolean("audioON", isAudio);
        args.putBoolean("isFlash", isFlash);
        mainList.setArguments(args);
        return mainList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mainlist, container, false);
        wordS = view.findViewById(R.id.wordS);
        wordP = view.findViewById(R.id.wordP);
        audioS = view.findViewById(R.id.audioS);
        audioP = view.findViewById(R.id.audioP);

        String wordSsub = getArguments().getString("wordS");
        String wordPsub = getArguments().getString("wordP");
        int masteredsub = getArguments().getInt("mastered");
        // final so the click listener below can hand the sheet row to toggleMastered.
        final int positionsub = getArguments().getInt("position");
        boolean audioON = getArguments().getBoolean("audioON");
        boolean isFlash = getArguments().getBoolean("isFlash");

        wordS.setText(wordSsub);
        wordP.setText(wordPsub);

        // With audio off, both speaker icons are disabled and ignore taps.
        audioS.setEnabled(audioON);
        audioP.setEnabled(audioON);


        audioS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainListActivity mta = (MainListActivity) getActivity();
                // Reads the text from the view, so it speaks whatever the card currently shows.
                mta.speaker(wordS.getText().toString());
            }
        });
        audioP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainListActivity mta = (MainListActivity) getActivity();
                mta.speaker(wordP.getText().toString());
            }
        });

        // showNext makes the switcher start on its second child; each later tap on it swaps back
        // and forth.
        if (isFlash) {
            final ViewSwitcher viewF = view.findViewById(R.id.viewF);
            viewF.showNext();
            viewF.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewF.showNext();
                }
            });
        }

        audioS.setEnabled(audioON);
        audioP.setEnabled(audioON);

        Button buttonBack = view.findViewById(R.id.buttonBack);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainListActivity mta = (MainListActivity) getActivity();
                mta.pressBack();
            }
        });

        final RadioButton buttonMaster = view.findViewById(R.id.buttonMaster);
        // Sets the initial checked state and tint from the flag stored when the card was built.
        colorRadio(buttonMaster, masteredsub);

        buttonMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // toggle flips the check mark at once, but colorRadio then sets it from the flag
                // returned by toggleMastered, so the saved value decides what the card shows.
                buttonMaster.toggle();
                MainListActivity mta = (MainListActivity) getActivity();
                int toggled = mta.toggleMastered(positionsub);
                colorRadio(buttonMaster, toggled);
            }
        });


        return view;
    }
    /**
     * A flag of 0 means unchecked with a red tint, and any other value means checked with a green
     * tint; the tint is applied only on API 21 and up, where setButtonTintList exists.
     */
    public void colorRadio(RadioButton buttonMaster, int mastered){
        if (mastered == 0) {
            buttonMaster.setChecked(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                buttonMaster.setButtonTintList(ColorStateList.valueOf(Color.RED));
            }
        } else {
            buttonMaster.setChecked(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                buttonMaster.setButtonTintList(ColorStateList.valueOf(Color.GREEN));
            }
        }
    }
}
