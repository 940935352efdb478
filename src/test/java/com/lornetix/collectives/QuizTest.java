/*
 * Tests the quiz screen from the launcher's Quiz button through a mode, its questions, the score
 * and the review list. Each test reads the expected answers straight from the bundled spreadsheet,
 * keyed by the question text. It then taps the right or wrong option by comparing button labels
 * with that answer. Between questions it advances the main looper's clock so the quiz's delayed
 * step to the next question runs. The ViewFlipper child index tells which page is showing.
 */
package com.lornetix.collectives;

import android.graphics.Color;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jxl.Sheet;
import jxl.Workbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * Set by start and read by every helper, so start must run first in each test.
     */
    private QuizActivity quiz;

    /** Opens the quiz from the launcher and returns column 0 to column of that sheet. */
    private Map<String, String> start(String mode, int sheet, int column) throws Exception {
        // Opening the quiz also starts and accepts the licence through Launcher.
        quiz = Launcher.open(QuizActivity.class, "Quiz");
        Launcher.tap(quiz, mode);
        // Reads the bundled asset with jxl; the tests use sheet 3 column 3 for fill-in-the-blank
        // and sheet 4 column 1 for true-or-false.
        Sheet rows = Workbook.getWorkbook(quiz.getAssets().open("collectives.xls")).getSheet(sheet);
        Map<String, String> answers = new HashMap<>();
        // Column 0 holds the text the quiz shows, so it becomes the key; a repeated question keeps
        // the later row's answer.
        for (int r = 0; r < rows.getRows(); r++) {
            answers.put(rows.getCell(0, r).getContents(), rows.getCell(column, r).getContents());
        }
        return answers;
    }

    private String text(int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    private int shown() {
        return ((ViewFlipper) quiz.findViewById(R.id.flipperQ)).getDisplayedChild();
    }

    /** Taps the option that is right, or the other one, and returns the button tapped. */
    private Button answer(Map<String, String> answers, int statement, int a, int b, boolean right) {
        Button first = quiz.findViewById(a);
        Button second = quiz.findViewById(b);
        // The label is matched without case, so an answer of "true" in the sheet matches a button
        // labelled "True".
        boolean firstIsRight = first.getText().toString().equalsIgnoreCase(answers.get(text(statement)));
        // Picks by comparing the two flags: with right false and the first button correct, this
        // taps the second.
        Button tapped = firstIsRight == right ? first : second;
        tapped.performClick();
        return tapped;
    }

    private void next() {
        // Moves the main looper's clock forward two seconds, running anything the quiz posted with
        // a delay up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void fillInTheBlankMarksRightAndWrong() throws Exception {
        // Sheet 3 column 3 holds the answer to each fill-in-the-blank question.
        Map<String, String> answers = start("Fill in the blank", 3, 3);
        // Child 1 is the fill-in page; the tests also use 2 for true-or-false, 3 for the score, 4
        // for the review and 0 for the mode menu.
        assertEquals(1, shown());
        assertEquals("1", text(R.id.qNo));
        assertTrue(answers.containsKey(text(R.id.question)));
        // A right answer turns the tapped button's text green and shows the toast "Right Answer".
        assertEquals(Color.GREEN, answer(answers, R.id.question, R.id.optionA, R.id.optionB, true).getCurrentTextColor());
        assertEquals("Right Answer", ShadowToast.getTextOfLatestToast());
        next();
        assertEquals("2", text(R.id.qNo));
        // The next question's options are enabled, so the previous answer's state does not carry
        // over.
        assertTrue(quiz.findViewById(R.id.optionA).isEnabled());
        String right = answers.get(text(R.id.question));
        Button wrong = answer(answers, R.id.question, R.id.optionA, R.id.optionB, false);
        assertEquals(Color.RED, wrong.getCurrentTextColor());
        // A wrong answer's toast ends with the correct answer taken from the sheet.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Correct Answer is : " + right));
    }

    @Test
    public void trueFalseMarksRightAndWrong() throws Exception {
        // Sheet 4 column 1 holds "True" or another value for each statement in column 0.
        Map<String, String> answers = start("True or false", 4, 1);
        assertEquals(2, shown());
        assertTrue(answers.containsKey(text(R.id.qWordS)));
        assertEquals(Color.GREEN, answer(answers, R.id.qWordS, R.id.optionT, R.id.optionF, true).getCurrentTextColor());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Right Answer"));
        next();
        assertEquals("2", text(R.id.qNoTF));
        boolean statementTrue = answers.get(text(R.id.qWordS)).equals("True");
        assertEquals(Color.RED, answer(answers, R.id.qWordS, R.id.optionT, R.id.optionF, false).getCurrentTextColor());
        // After a wrong tap, the statement's own colour shows its truth: green if the sheet says
        // "True", red otherwise.
        assertEquals(statementTrue ? Color.GREEN : Color.RED, ((TextView) quiz.findViewById(R.id.qWordS)).getCurrentTextColor());
    }

    @Test
    public void twentyQuestionsThenScoreAndReview() throws Exception {
        Map<String, String> answers = start("Fill in the blank", 3, 3);
        Set<String> asked = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            asked.add(text(R.id.question));
            // Answers wrong when i is 0, 4, 8, 12 or 16, which is 5 wrong out of 20, so the score
            // must read "15 / 20".
            answer(answers, R.id.question, R.id.optionA, R.id.optionB, i % 4 != 0);
            next();
        }
        // All 20 question texts differ, so no question repeats within a round.
        assertEquals(20, asked.size());
        assertEquals(3, shown());
        assertEquals("15 / 20", text(R.id.score));
        Launcher.tap(quiz, "Review");
        assertEquals(4, shown());
        ListAdapter review = ((ListView) quiz.findViewById(R.id.reviewList)).getAdapter();
        assertEquals(20, review.getCount());
        String first = (String) review.getItem(0);
        // Question 0 was answered wrong, so the review's first item carries the cross mark and
        // ends with its correct answer. That answer is looked up by the question text after the
        // first 11 characters of the item's first line.
        assertTrue(first, first.contains("\u2718") && first.endsWith("Correct Answer : " + answers.get(first.split("\n")[0].substring(11))));
        // Question 1 was answered right, so it carries the tick mark.
        assertTrue(((String) review.getItem(1)).contains("\u2714"));
        quiz.findViewById(R.id.backToQM).performClick();
        // The back button returns the flipper to the mode menu.
        assertEquals(0, shown());
    }
}
