/*
 * Runs two 20-question quizzes read from the bundled collectives.xls workbook: a two-option quiz
 * from sheet 3 and a true/false quiz from sheet 4, each shown as a child of one ViewFlipper. A
 * start method loads and shuffles rows into parallel lists, resets the score and calls the
 * matching next-question method. Each answer click goes to a submit method that scores it, adds a
 * review line and, two seconds later, calls the next-question method again. Progress is kept only
 * in the counter TextView's text. After the twentieth answer the result screen shows the score out
 * of 20 and can open the review list.
 */
package com.lornetix.collectives;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.util.ArrayList;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

public class QuizActivity extends AppCompatActivity {
    private AdView mAdView;
    /**
     * Parallel lists for the two-option quiz: index i of wordQ, wordA, wordB and wordAns all come
     * from the same shuffled sheet row, so they are filled and cleared together.
     */
    final ArrayList< String > wordQ = new ArrayList<>();
    final ArrayList< String > wordAns = new ArrayList<>();
    final ArrayList< String > wordA = new ArrayList<>();
    final ArrayList< String > wordB = new ArrayList<>();
    /**
     * Review lines for whichever quiz ran last; both start methods clear it, so it never mixes the
     * two modes.
     */
    final ArrayList< String > reviewList = new ArrayList<>();
    /**
     * Parallel lists for the true/false quiz: statement (wordQS), TRUE/FALSE key (wordAnsTF) and
     * corrected statement (wordAnsS), one entry per row at the same index.
     */
    final ArrayList< String > wordQS = new ArrayList<>();
    final ArrayList< String > wordAnsS = new ArrayList<>();
    final ArrayList< String > wordAnsTF = new ArrayList<>();
    /**
     * Shared by both quizzes and reset to zero by each start method, so result() reports only the
     * current run.
     */
    int score=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);
        Button mcq = findViewById(R.id.mcq);
        Button selectTF = findViewById(R.id.selectTF);
        mcq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fillBlank();
            }
        });
        selectTF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trueFalse();
            }
        });

    }
    /**
     * Starts the true/false quiz: loads 20 random rows from sheet 4, resets the counter to "0",
     * shows the first statement and wires the True/False buttons to submitATF.
     */
    public void trueFalse(){
        wordAnsS.clear();
        wordQS.clear();
        wordAnsTF.clear();
        reviewList.clear();
        try {
            InputStream inputStream = getAssets().open("collectives.xls");
            Workbook workbook = Workbook.getWorkbook(inputStream);
            // jxl sheet indices are zero-based, so this is the workbook's fifth sheet.
            Sheet sheet = workbook.getSheet(4);
            int numRows = sheet.getRows();
            int numCols = sheet.getColumns();
            ArrayList< Integer > rowNo = new ArrayList<>();
            rowNo.clear();
            int range = 0;
            // Builds the index list 0..numRows-1 so the shuffle below picks rows without repeats;
            // the sheet needs at least 20 rows because exactly 20 are taken.
            while (range < numRows) {
                rowNo.add(range);
                range++;
            }
            // Shuffle all row indices and take the first 20 rows as questions
            java.util.Collections.shuffle(rowNo);
            int m = 0;
            while (m < 20) {
                int l = 0;
                // Only columns 0 to 2 are stored; any further columns are read and skipped.
                while (l < numCols) {
                    Cell cell = sheet.getCell(l, rowNo.get(m));
                    if (l == 0) {
                        wordQS.add(cell.getContents());
                    } else if (l == 1) {
                        wordAnsTF.add(cell.getContents());
                    } else if (l == 2) {
                        wordAnsS.add(cell.getContents());
                    }
                    l++;
                }
                m++;
            }
            workbook.close();
            inputStream.close();
        } catch (Exception e) {
        }
        score = 0;
        TextView qNoQ = findViewById(R.id.qNoTF);
        // The counter must read "0" before nextQTF runs, because nextQTF uses it as the index of
        // the statement to show.
        qNoQ.setText("0");
        nextQTF();
        final ViewFlipper flipperQ = findViewById(R.id.flipperQ);
        flipperQ.setDisplayedChild(2);
        Button option1 = findViewById(R.id.optionT);
        Button option2 = findViewById(R.id.optionF);
        // Both buttons are disabled after either click and re-enabled only by nextQTF. This blocks
        // a second submit during the two-second delay, which would score again and post a second
        // advance.
        option1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                submitATF(1);
                option1.setEnabled(false);
                option2.setEnabled(false);
            }
        });
        option2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                submitATF(2);
                option1.setEnabled(false);
                option2.setEnabled(false);
            }
        });
    }

    /**
     * Starts the two-option quiz: same load-and-shuffle steps as trueFalse but from sheet 3. Its
     * columns are question, option A, option B and answer key, and the first question is shown on
     * flipper child 1.
     */
    public void fillBlank(){
        score = 0;
        wordQ.clear();
        wordAns.clear();
        wordA.clear();
        wordB.clear();
        reviewList.clear();
        TextView qWord = findViewById(R.id.question);
        try{
            InputStream inputStream = getAssets().open("collectives.xls");
            Workbook workbook = Workbook.getWorkbook(inputStream);
            Sheet sheet = workbook.getSheet(3);
            int numRows = sheet.getRows();
            int numCols = sheet.getColumns();
            ArrayList<Integer> rowNo = new ArrayList<Integer>();
            rowNo.clear();
            int range=0;
            while (range < numRows){
                rowNo.add(range);
                range++;
            }
            // Shuffle all row indices and take the first 20 rows as questions
            java.util.Collections.shuffle(rowNo);
            int m=0;
            while(m<20){
                int l=0;
                while(l<numCols){
                    Cell cell = sheet.getCell(l,rowNo.get(m));
                    if(l==0){
                        wordQ.add(cell.getContents());
                    }
                    else if(l==1){
                        wordA.add(cell.getContents());
                    }
                    else if(l==2){
                        wordB.add(cell.getContents());
                    }
                    else if(l==3){
                        wordAns.add(cell.getContents());
                    }
                    l++;
                }
                m++;
            }
            workbook.close();
            inputStream.close();
        }catch(Exception e){}
        TextView qNoQ = findViewById(R.id.qNo);
        // Reset before nextQ, which reads this text as the zero-based index of the question to
        // show.
        qNoQ.setText("0");
        nextQ();
        final ViewFlipper flipperQ = findViewById(R.id.flipperQ);
        flipperQ.setDisplayedChild(1);
        final Button option1 = findViewById(R.id.optionA);
        final Button option2 = findViewById(R.id.optionB);
        option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitA(1);
                option1.setEnabled(false);
                option2.setEnabled(false);
            }
        });
        option2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitA(2);
                option1.setEnabled(false);
                option2.setEnabled(false);
            }
        });
    }

    /**
     * Shows question qNo and then stores qNo+1 in the counter, so the counter holds the 1-based
     * number of the question on screen. Example: "0" shows wordQ[0] and becomes "1". When it
     * already reads "20", all questions are done and result() is shown instead.
     */
    public void nextQ(){
        TextView qNoQ = findViewById(R.id.qNo);
        int qNo = Integer.parseInt(qNoQ.getText().toString());
        if(qNo==20){
            result();
        }
        else {
            TextView qWord = findViewById(R.id.question);
            qWord.setText(wordQ.get(qNo));
            Button Answer1 = findViewById(R.id.optionA);
            Button Answer2 = findViewById(R.id.optionB);
            // Resets the colours that submitA set on the previous question.
            Answer1.setTextColor(Color.WHITE);
            Answer2.setTextColor(Color.WHITE);
            Answer1.setText(wordA.get(qNo));
            Answer2.setText(wordB.get(qNo));
            Answer1.setEnabled(true);
            Answer2.setEnabled(true);
            qNo++;
            qNoQ.setText(Integer.toString(qNo));
        }
    }


    /**
     * Scores the clicked option by comparing its label, ignoring case, with the key for the
     * current question; the counter minus one is that question's index. A right answer turns the
     * clicked button green and raises the score. A wrong one turns it red and the other button
     * green. Either way a review line is added.
     */
    public void submitA(final int option){
        // A new generator for each answer; it is released in the delayed runnable below, after the
        // tone has finished (150 or 500 ms, well within 2000 ms).
        final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC,ToneGenerator.MAX_VOLUME);
        TextView questNoQ = findViewById(R.id.qNo);
        int questNo = Integer.parseInt(questNoQ.getText().toString());
        String checkAns = wordAns.get(questNo-1);
        final Button clickOption;
        final Button oppositeOption;
        if(option==1){clickOption = findViewById(R.id.optionA); oppositeOption = findViewById(R.id.optionB);}
        else       {clickOption = findViewById(R.id.optionB); oppositeOption = findViewById(R.id.optionA);}
        String givenAnswer = clickOption.getText().toString();
        if(givenAnswer.equalsIgnoreCase(checkAns)){
            clickOption.setTextColor(Color.GREEN);
            tone.startTone(ToneGenerator.TONE_CDMA_PIP, 150);
            score++;
            CharSequence text = "Right Answer";
            int duration = Toast.LENGTH_SHORT;
            Toast toast = Toast.makeText(getApplicationContext(), text, duration);
            toast.show();
            reviewList.add("Question : "+wordQ.get(questNo-1)+"\nGiven Answer : "+givenAnswer+"\u2714" +
                    "\nCorrect Answer : "+checkAns);
        }
        else{
            tone.startTone(ToneGenerator.TONE_SUP_ERROR, 500);
            clickOption.setTextColor(Color.RED);
            oppositeOption.setTextColor(Color.GREEN);
            CharSequence text = "Wrong Answer\nCorrect Answer is : "+checkAns;
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(getApplicationContext(), text, duration);
            toast.show();
            reviewList.add("Question : "+wordQ.get(questNo-1)+"\nGiven Answer : "+givenAnswer+"\u2718" +
                    "\nCorrect Answer : "+checkAns);
        }
        // Show the next question after a short pause
        final Handler handler = new Handler();
        // The counter is not changed here, so nextQ advances it exactly once per answer when this
        // runs.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                tone.release();
                nextQ();
            }
        };
        handler.postDelayed(runnable, 2000);
    }
    /**
     * Same counter scheme as nextQ, but on the qNoTF counter and the true/false buttons.
     */
    public void nextQTF(){
        TextView qNoQ = findViewById(R.id.qNoTF);
        int qNo = Integer.parseInt(qNoQ.getText().toString());
        if(qNo==20){
            result();
        }
        else {
            Button option1 = findViewById(R.id.optionT);
            option1.setTextColor(Color.WHITE);
            Button option2 = findViewById(R.id.optionF);
            option2.setTextColor(Color.WHITE);
            option1.setEnabled(true);
            option2.setEnabled(true);
            TextView qWord = findViewById(R.id.qWordS);
            qWord.setText(wordQS.get(qNo));
            // Clears the green or red colour submitATF may have put on the previous statement.
            qWord.setTextColor(Color.BLACK);
            qNo++;
            qNoQ.setText(qNo+"");
        }
    }
    /**
     * Scores a true/false answer by comparing the clicked button's label with the TRUE/FALSE key,
     * ignoring case, so the button labels must read True and False. The statement is coloured by
     * comparing it with the corrected statement in column 2: green when they match, red when they
     * differ.
     */
    public void submitATF(final int option){
        final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC,ToneGenerator.MAX_VOLUME);
        TextView questNoQ = findViewById(R.id.qNoTF);
        int questNo = Integer.parseInt(questNoQ.getText().toString());
        String checkAns = wordAnsTF.get(questNo-1);
        final Button clickOption;
        final Button oppositeOption;
        final TextView qWord = findViewById(R.id.qWordS);
        if(option==1){clickOption = findViewById(R.id.optionT); oppositeOption = findViewById(R.id.optionF);}
        else       {clickOption = findViewById(R.id.optionF); oppositeOption = findViewById(R.id.optionT);}
        String givenAnswer = clickOption.getText().toString();
        if(givenAnswer.equalsIgnoreCase(checkAns)){
            clickOption.setTextColor(Color.GREEN);
            tone.startTone(ToneGenerator.TONE_CDMA_PIP, 150);
            score++;
            // A right answer on a true statement needs no correction, so only the short toast is
            // shown.
            if(checkAns.equalsIgnoreCase("TRUE")){
                CharSequence text = "Right Answer";
                int duration = Toast.LENGTH_SHORT;
                Toast toast = Toast.makeText(getApplicationContext(), text, duration);
                toast.show();
            }
            else{
                // For a false statement answered correctly, the toast also shows the corrected
                // statement.
                CharSequence text = "Right Answer\n"+wordAnsS.get(questNo-1);
                int duration = Toast.LENGTH_SHORT;
                Toast toast = Toast.makeText(getApplicationContext(), text, duration);
                toast.show();
                if((wordQS.get(questNo-1)).equalsIgnoreCase(wordAnsS.get(questNo-1))){qWord.setTextColor(Color.GREEN);}
                else {qWord.setTextColor(Color.RED);}
            }
            reviewList.add("Question : \n"+wordQS.get(questNo-1)+"\nYour Answer : "+givenAnswer+"\u2714" +
                    "\nCorrect Answer : \n"+wordAnsS.get(questNo-1));
        }
        else{
            tone.startTone(ToneGenerator.TONE_SUP_ERROR, 500);
            clickOption.setTextColor(Color.RED);
            oppositeOption.setTextColor(Color.GREEN);
            // The toast begins with the key itself, then the corrected statement.
            CharSequence text = checkAns+"\nCorrect Answer is : "+wordAnsS.get(questNo-1);
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(getApplicationContext(), text, duration);
            toast.show();
            // When the key is FALSE the statement colour depends on the column-2 text; when it is
            // TRUE the statement is simply shown green.
            if(checkAns.equalsIgnoreCase("FALSE")){
                if((wordQS.get(questNo-1)).equalsIgnoreCase(wordAnsS.get(questNo-1))){qWord.setTextColor(Color.GREEN);}
                else {qWord.setTextColor(Color.RED);}
            }
            else{
                qWord.setTextColor(Color.GREEN);
            }
            reviewList.add("Question : \n"+wordQS.get(questNo-1)+"\nYour Answer : "+givenAnswer+"\u2718" +
                    "\nCorrect Answer : \n"+wordAnsS.get(questNo-1));
        }
        // Show the next question after a short pause
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                tone.release();
                nextQTF();
            }

        };
        handler.postDelayed(runnable, 2000);
    }
    /**
     * Shows the shared score over a fixed 20 on flipper child 3. Review opens review(); the other
     * button returns to child 0.
     */
    public void result(){
        TextView mscore = findViewById(R.id.score);
        mscore.setText(score+" / 20");
        final ViewFlipper flipperQ = findViewById(R.id.flipperQ);
        flipperQ.setDisplayedChild(3);
        Button Review = findViewById(R.id.review);
        Button backToQ = findViewById(R.id.backToQ);
        Review.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                review();
            }
        });
        backToQ.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                flipperQ.setDisplayedChild(0);
            }
        });
    }
    /**
     * Binds reviewList to the list with the layout_new row layout and shows it on flipper child 4.
     */
    public void review(){
        ListView viewList = findViewById(R.id.reviewList);
        viewList.setAdapter(new ArrayAdapter< String >(getApplicationContext(), R.layout.layout_new, reviewList));
        final ViewFlipper flipperQ = findViewById(R.id.flipperQ);
        flipperQ.setDisplayedChild(4);
        Button backToQ = findViewById(R.id.backToQM);
        backToQ.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                flipperQ.setDisplayedChild(0);
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests a garbage collection once the activity is destroyed.
        Runtime.getRuntime().gc();
    }
}
