/*
 * Shows one category of words from the bundled collectives.xls workbook as a list and as swipeable
 * word cards, and keeps each word's mastered flag in shared preferences. A category button calls
 * setMainData, which reads the chosen sheet in natural or shuffled row order into the parallel
 * lists wordS, wordP, mastered and position, then calls getSetData to seed or restore the stored
 * flags. One MainListFragment card is built per word, or per unmastered word, and a tap on a list
 * entry opens pageViewSet on that card. Cards call back into speaker, pressBack and
 * toggleMastered, which all rely on the fields set by the latest setMainData call.
 */
package com.lornetix.collectives;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

/**
 * Lists the words of one sheet of collectives.xls and pages through word cards. Mastered states
 * live in the "masteredC" preferences, keyed by sheet index and sheet row number as "sheet:row".
 */
public class MainListActivity extends AppCompatActivity {

    private static final String TAG = MainListActivity.class.getSimpleName();
    /**
     * Created in onCreate, switched to English once the engine reports it is ready, and shut down
     * in onDestroy.
     */
    TextToSpeech tts;
    ArrayAdapter<String> arrayAdapter;
    private AdView mAdView;
    /**
     * Parallel lists: index i holds column 0, column 1 and the mastered flag of the same sheet
     * row.
     */
    ArrayList<String> wordS;
    ArrayList<String> wordP;
    ArrayList<Integer> mastered;
    /**
     * Maps a loaded index to its sheet row; position is filled with the same row numbers in the
     * same order.
     */
    ArrayList<Integer> order;
    ArrayList<Integer> position;

    /**
     * Re-read from preferences on every setMainData call, so a new setting takes effect on the
     * next category load.
     */
    boolean shuffleON;
    int sheet;

    @Override
    protected void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);
        setContentView(R.layout.activity_main_list);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);  // Load an ad into the AdMob banner view.

        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                tts.setLanguage(Locale.ENGLISH);
            }
        });

        // back2tab returns to child 0, a loaded sheet shows child 1, and a tap on a list entry
        // moves one child further.
        final ViewFlipper flipLayout = findViewById(R.id.flipperMain);
        Button people = findViewById(R.id.people);
        Button animals = findViewById(R.id.animals);
        Button things = findViewById(R.id.things);


        // Each category button loads a fixed workbook sheet index: 0, 1 or 2.
        people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMainData(0);
            }
        });
        animals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMainData(1);
            }
        });
        things.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMainData(2);
            }
        });


        Button back2tab = findViewById(R.id.back2tab);
        back2tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                flipLayout.setDisplayedChild(0);
            }
        });
    }

    /**
     * sheetIndex is the workbook sheet index; the buttons pass 0, 1 and 2. Column 0 fills wordS and
     * column 1 fills wordP; other columns are ignored.
     */
    public void setMainData(int sheetIndex) {
        // Fresh lists on every call, so loading a second category does not append to the first
        // one's words.
        wordS = new ArrayList<>();
        wordP = new ArrayList<>();
        wordS.clear();
        wordP.clear();

        SharedPreferences masteredC = getSharedPreferences("masteredC", Context.MODE_PRIVATE);
        boolean audioON = masteredC.getBoolean("audioON", true);
        shuffleON = masteredC.getBoolean("shuffleON", false);
        sheet = sheetIndex;

        final ViewFlipper flipLayout = findViewById(R.id.flipperMain);
        // With mainlist true, every word gets a card; with false, only words whose flag is 0 do.
        boolean mainlist = getIntent().getBooleanExtra("mainlist", true);
        final boolean isFlash = getIntent().getBooleanExtra("isFlash", false);

        // needed by pageViewSet
        final List<Fragment> fragments = new ArrayList<>();
        mastered = new ArrayList<>();
        position = new ArrayList<>();


        // get number of rows and number of columns from the excel file
        try {
            InputStream inStream = getAssets().open("collectives.xls");
            Workbook dicRead = Workbook.getWorkbook(inStream);
            Sheet s1 = dicRead.getSheet(sheetIndex);

            int rows = s1.getRows();
            int cols = s1.getColumns();

            // Row indices 0 to rows-1; if shuffled, say to [2, 0, 1] for three rows, wordS.get(0)
            // comes from sheet row 2.
            order = new ArrayList<>();
            for (int i = 0; i < rows; i++) {
                order.add(i);
            }

            if (shuffleON) {
                Collections.shuffle(order);
            }

            // mastered grows only when column 1 exists; a one-column sheet leaves it empty, and
            // the card loops below, which run to mastered.size(), then build nothing.
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    Cell c1 = s1.getCell(j, order.get(i));
                    if (j == 0) {
                        wordS.add(c1.getContents());
                    } else if (j == 1) {
                        wordP.add(c1.getContents());
                        // Placeholder 0 until getSetData writes it out on first run or replaces it
                        // with the stored value.
                        mastered.add(0);
                    }
                }
                position.add(order.get(i));
            }
            dicRead.close();
            inStream.close();

        } catch (Exception e) {
        }

        // Must run after order and mastered are filled, since it keys each stored flag by
        // order.get(i).
        getSetData();


        fragments.clear();
        final ArrayList<String> wordSNew = new ArrayList<>();
        wordSNew.clear();

        // fragments and wordSNew are appended together, so a word's index in wordSNew is also its
        // page number in the pager.
        if (mainlist) {
            for (int i = 0; i < mastered.size(); i++) {
                fragments.add(MainListFragment.newInstance(wordS.get(i), wordP.get(i), mastered.get(i), position.get(i), audioON, isFlash));
                wordSNew.add(wordS.get(i));
            }
        } else {
            for (int i = 0; i < mastered.size(); i++) {
                if (mastered.get(i) == 0) {
                    fragments.add(MainListFragment.newInstance(wordS.get(i), wordP.get(i), mastered.get(i), position.get(i), audioON, isFlash));
                    wordSNew.add(wordS.get(i));
                }
            }
        }

        // The search box in the options menu filters this adapter in place.
        arrayAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.layout_new, wordSNew);

        ListView listView = findViewById(R.id.mainList);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                flipLayout.showNext();
                String item = arrayAdapter.getItem(i);
                // getItem returns the entry as currently shown, possibly filtered, and indexOf
                // maps it back to its page in the full list; with duplicate words, the first match
                // wins.
                int position = wordSNew.indexOf(item);

                pageViewSet(fragments, position);
            }
        });

        flipLayout.setDisplayedChild(1);
    }

    /**
     * Builds a new adapter over the same fragment list on each tap and jumps straight to the
     * chosen page.
     */
    public void pageViewSet(List<Fragment> fragments, int position) {
        ViewPager viewPager = findViewById(R.id.viewpage);
        MainListAdapter mPagerAdapter = new MainListAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(mPagerAdapter);
        viewPager.setCurrentItem(position);
    }


    /**
     * Called from a card's back button; steps the flipper one child back, from the pager to the
     * list.
     */
    public void pressBack() {
        ViewFlipper flipLayout = findViewById(R.id.flipperMain);
        flipLayout.showPrevious();
    }

    /**
     * The key "sheet:0" with a default of 10 marks the sheet's first run. A value of 10 means
     * nothing is stored yet, so the current states are written for each row. Otherwise the states
     * are read back, and a missing key reads as 0.
     */
    public void getSetData() {
        SharedPreferences masteredC = getSharedPreferences("masteredC", Context.MODE_PRIVATE);
        SharedPreferences.Editor masteredE = masteredC.edit();

        int leng = mastered.size();
        int first = masteredC.getInt(sheet + ":0", 10);
        if (first == 10) {
            for (int i = 0; i < leng; i++) {
                // Keys use the sheet row rather than the loaded index, so a flag stays with its
                // word under any shuffle; sheet 1, row 4 is stored as "1:4".
                masteredE.putInt(sheet + ":" + order.get(i), mastered.get(i));
            }

        } else {
            // Refilled in the same order as the loop above, so index i still matches wordS and
            // wordP.
            mastered.clear();
            for (int i = 0; i < leng; i++) {
                mastered.add(masteredC.getInt(sheet + ":" + order.get(i), 0));
            }

        }
        // apply writes in the background; the in-memory list already holds the values.
        masteredE.apply();
    }

    /**
     * position is a sheet row; indexOf finds its loaded index, the flag flips between 0 and 1 (any
     * non-zero value becomes 0), and it is saved under "sheet:row". The new flag is returned for
     * the card to show. A row not in order gives -1, and get then throws.
     */
    public int toggleMastered(int position) {
        int entry = order.indexOf(position);
        if (mastered.get(entry) == 0) {
            mastered.set(entry, 1);
        } else {
            mastered.set(entry, 0);
        }

        SharedPreferences masteredC = getSharedPreferences("masteredC", Context.MODE_PRIVATE);
        SharedPreferences.Editor masteredE = masteredC.edit();
        masteredE.putInt(sheet + ":" + position, mastered.get(entry));
        masteredE.apply();

        return mastered.get(entry);
    }

    /**
     * The listener filters the word list as the text changes; the null check covers a menu created
     * before any sheet has been loaded.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.menuSearch).getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (arrayAdapter != null) {
                    arrayAdapter.getFilter().filter(newText);
                }
                return false;
            }
        });

        return true;
    }

    /**
     * On API 21 and up, QUEUE_ADD appends to any speech already playing; older versions use
     * QUEUE_FLUSH, which drops queued speech, and pass the utterance id in a map.
     */
    public void speaker(String textToSpeech) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tts.speak(textToSpeech, TextToSpeech.QUEUE_ADD, null, null);

        } else {
            @SuppressWarnings("deprecation")
            HashMap<String, String> tempHash = new HashMap<>();
            tempHash.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
            tts.speak(textToSpeech, TextToSpeech.QUEUE_FLUSH, tempHash);

        }
    }

    /**
     * finish closes the activity after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the speech engine when the activity is destroyed.
        if (tts != null) {
            tts.shutdown();
        }
        Runtime.getRuntime().gc();

    }
}
