/*
 * Tests the word-list screen in its three launcher modes: full list, not yet mastered and flash
 * cards. It opens a category, reads the ListView's words and taps one to open its card in a
 * ViewPager. It checks the card's text, speech, mastered mark and flip side. Settings are changed
 * by tapping checkboxes on a freshly opened settings screen. Those values and the mastered marks
 * persist in "masteredC" and are read by the next list opened in the same test.
 */
package com.lornetix.collectives;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WordListTest {

    /**
     * The Animals category in sheet order, which is the list order when shuffle is off.
     */
    private static final String[] ANIMALS = {"lions", "crows", "fish", "wolves", "geese", "cattle",
            "bees", "owls", "whales", "ants"};

    /**
     * Opens the list from the given launcher button and goes straight into Animals.
     */
    private MainListActivity list(String button) {
        MainListActivity list = Launcher.open(MainListActivity.class, button);
        Launcher.tap(list, "Animals");
        return list;
    }

    /**
     * Reads the adapter's items, which reflect any search filter that has been applied.
     */
    private static List<String> words(MainListActivity list) {
        ListView listView = list.findViewById(R.id.mainList);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            words.add((String) listView.getAdapter().getItem(i));
        }
        return words;
    }

    /**
     * Child 0 is the category menu, 1 the word list and 2 the card pager.
     */
    private static int shown(MainListActivity list) {
        return ((ViewFlipper) list.findViewById(R.id.flipperMain)).getDisplayedChild();
    }

    /** Taps the word in the list and returns the card view that the pager shows. */
    private static View card(MainListActivity list, String word) {
        ListView listView = list.findViewById(R.id.mainList);
        int i = words(list).indexOf(word);
        // Uses the word's position as both position and id; a word not in the list gives -1.
        listView.performItemClick(null, i, i);
        // Lets the click's posted work run so the pager has its page before it is read.
        ShadowLooper.idleMainLooper();
        return current(list);
    }

    private static View current(MainListActivity list) {
        ViewPager pager = list.findViewById(R.id.viewpage);
        // Asks the pager's adapter for the fragment at the current page; its view is the card on
        // screen.
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return fragment.getView();
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /**
     * Each call flips one checkbox, so calling it twice for the same box restores the setting.
     */
    private static void setting(String box) {
        SettingActivity settings = Launcher.open(SettingActivity.class, "Settings");
        Launcher.tap(settings, box);
    }

    @Test
    public void categoriesOpenTheirSheetsAndBack2tabReturns() {
        MainListActivity list = Launcher.open(MainListActivity.class, "Word list");
        assertEquals(0, shown(list));
        Launcher.tap(list, "People");
        assertEquals(1, shown(list));
        // Each category reads its own sheet, so People starts with "actors" and Things with
        // "ships".
        assertEquals("actors", words(list).get(0));
        Launcher.tap(list, "Back");
        assertEquals(0, shown(list));
        Launcher.tap(list, "Animals");
        assertEquals(Arrays.asList(ANIMALS), words(list));
        Launcher.tap(list, "Things");
        assertEquals("ships", words(list).get(0));
    }

    @Test
    public void searchNarrowsTheList() throws Exception {
        MainListActivity list = Launcher.open(MainListActivity.class, "Word list");
        // The search box sits in the window's menu bar, so it is found from the decor view.
        SearchView search = (SearchView) list.getWindow().getDecorView().findViewById(R.id.menuSearch);
        // The query is set before a category is chosen, and typing again must still filter the
        // opened list.
        search.setQuery("w", false);
        Launcher.tap(list, "Animals");
        search.setQuery("wol", false);
        // Filtering finishes asynchronously, so this polls up to 100 times with 10 ms sleeps until
        // one word is left.
        for (int i = 0; i < 100 && words(list).size() != 1; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Collections.singletonList("wolves"), words(list));
    }

    @Test
    public void aWordOpensItsCardSwipesAndGoesBack() {
        MainListActivity list = list("Word list");
        View card = card(list, "wolves");
        assertEquals(2, shown(list));
        assertEquals("wolves", text(card, R.id.wordS));
        assertEquals("a pack of wolves", text(card, R.id.wordP));
        ((ViewPager) list.findViewById(R.id.viewpage)).setCurrentItem(4);
        ShadowLooper.idleMainLooper();
        assertEquals("a gaggle of geese", text(current(list), R.id.wordP));
        // The card's back button returns to the word list.
        current(list).findViewById(R.id.buttonBack).performClick();
        assertEquals(1, shown(list));
    }

    @Test
    public void speakersSayTheWordAndItsCollectiveUnlessAudioIsOff() {
        ActivityController<MainListActivity> screen = Launcher.controller(MainListActivity.class, "Word list");
        MainListActivity list = screen.get();
        Launcher.tap(list, "Animals");
        View card = card(list, "owls");
        card.findViewById(R.id.audioS).performClick();
        // The speaker buttons speak through the screen's tts field: the word alone, then its
        // collective phrase.
        assertEquals("owls", shadowOf(list.tts).getLastSpokenText());
        card.findViewById(R.id.audioP).performClick();
        assertEquals("a parliament of owls", shadowOf(list.tts).getLastSpokenText());
        // Runs the screen through stop and restart to check that speech still works afterwards.
        screen.pause().stop().restart().start().resume();
        card.findViewById(R.id.audioS).performClick();
        assertEquals("owls", shadowOf(list.tts).getLastSpokenText());

        // Turns audio off; the card opened next has both speaker buttons disabled.
        setting("Audio");
        card = card(list("Word list"), "owls");
        assertFalse(card.findViewById(R.id.audioS).isEnabled());
        assertFalse(card.findViewById(R.id.audioP).isEnabled());
    }

    @Test
    public void masteredMarkIsStoredAndShownAgain() {
        MainListActivity list = list("Word list");
        RadioButton mark = card(list, "bees").findViewById(R.id.buttonMaster);
        assertFalse(mark.isChecked());
        // An unmarked word's radio button is tinted red; marking it turns the tint green.
        assertEquals(0xFFFF0000, mark.getButtonTintList().getDefaultColor());
        mark.performClick();
        assertTrue(mark.isChecked());
        assertEquals(0xFF00FF00, mark.getButtonTintList().getDefaultColor());
        // The mark is stored under a key made of a category number and the word's index: bees is
        // index 6 in ANIMALS, giving "1:6".
        assertEquals(1, list.getSharedPreferences("masteredC", 0).getInt("1:6", 0));
        MainListActivity people = Launcher.open(MainListActivity.class, "Word list");
        Launcher.tap(people, "People");
        // The word at index 6 in People stays unmarked, so marks are kept per category, not per
        // index alone.
        assertFalse(((RadioButton) card(people, words(people).get(6)).findViewById(R.id.buttonMaster)).isChecked());

        mark = card(list("Word list"), "bees").findViewById(R.id.buttonMaster);
        assertTrue(mark.isChecked());
        // A second click clears the mark, and a newly opened list shows it cleared.
        mark.performClick();
        assertFalse(((RadioButton) card(list("Word list"), "bees").findViewById(R.id.buttonMaster)).isChecked());
    }

    @Test
    public void notYetMasteredLeavesOutMarkedWords() {
        card(list("Word list"), "geese").findViewById(R.id.buttonMaster).performClick();
        List<String> left = words(list("Not yet mastered"));
        assertFalse(left.contains("geese"));
        // Marking geese leaves 9 of the 10 animals in the not-yet-mastered list.
        assertEquals(ANIMALS.length - 1, left.size());
    }

    @Test
    public void flashCardsStartHiddenAndFlipOnTap() {
        ViewSwitcher side = card(list("Flash cards"), "ants").findViewById(R.id.viewF);
        // A flash card opens on child 1, the hidden side, and a tap flips it to child 0.
        assertEquals(1, side.getDisplayedChild());
        side.performClick();
        assertEquals(0, side.getDisplayedChild());
    }

    @Test
    public void shuffledListKeepsMarksOnTheirWords() {
        setting("Shuffle");
        MainListActivity list = list("Word list");
        List<String> first = words(list);
        assertEquals(ANIMALS.length, first.size());
        // With shuffle on, the list holds the same 10 words in a different order.
        assertNotEquals(Arrays.asList(ANIMALS), first);
        // Marks the word that shuffling put last, so a mark keyed by position would land on
        // another word.
        String marked = first.get(first.size() - 1);
        card(list, marked).findViewById(R.id.buttonMaster).performClick();
        Launcher.tap(list, "Back");

        list = list("Word list");
        for (String word : ANIMALS) {
            RadioButton mark = card(list, word).findViewById(R.id.buttonMaster);
            // After the list is opened again, only the marked word shows the mark wherever it now
            // sits; the word names any failure.
            assertEquals(word, word.equals(marked), mark.isChecked());
            // The card must show the tapped word, so list positions and pager pages agree after
            // shuffling.
            assertEquals(word, text(current(list), R.id.wordS));
            current(list).findViewById(R.id.buttonBack).performClick();
        }
        // The not-yet-mastered list also leaves out that word, whatever its shuffled position.
        List<String> left = words(list("Not yet mastered"));
        assertFalse(left.contains(marked));
        assertEquals(ANIMALS.length - 1, left.size());
    }
}
