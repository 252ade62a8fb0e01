/*
 * Runs a 20-question listening quiz: each round plays one phrase's sound and offers four phrases
 * as options, showing translations when easy is checked and texts otherwise, with one option
 * correct. onCreate loads phrases from a random category, builds the category chooser dialog and
 * the ads, then calls loadQuestion. The Next button grades the answer, colours the options, plays
 * an effect sound and reloads after one second; after the twentieth answer it shows a score dialog
 * instead. questions, correctIndex, currentIndex, askedIndices, score, questionNumber and
 * randomMode are shared by loadQuestion and the listeners, and loadQuestion needs questions filled
 * first.
 */
package com.landeza.language.activity;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.landeza.language.R;

import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

import unnamed.CategoryAdapter;
import unnamed.CommonUtils;
import unnamed.Category;
import unnamed.NewGameClickListener;
import unnamed.PhraseDatabase;
import unnamed.Phrase;
import unnamed.RateClickListener;
import unnamed.ReturnToMainListener;

public class ListenActivity extends AppCompatActivity {
    public TextView questionCounter;

    public RadioGroup answerGroup;
    public RadioButton option0;
    public RadioButton option1;
    public RadioButton option2;
    public RadioButton option3;

    public Button nextButton;

    public Button soundButton;

    public RadioGroup difficultyGroup;

    public RadioButton easyRadio;

    public AlertDialog.Builder dialogBuilder;
    public AlertDialog chooseDialog;

    public CategoryAdapter listAdapter;
    public ArrayList<Category> categories;

    public ArrayList<Phrase> questions;

    /**
     * One-based number of the question on screen; the Next handler raises it after grading, and
     * reaching 21 ends the game.
     */
    public int questionNumber = 1;
    /**
     * Slot 0 to 3 holding the correct answer, chosen in loadQuestion and read by the Next handler
     * to decide which option turns green.
     */
    public int correctIndex;
    public int score = 0;
    /**
     * Position within questions of the phrase being asked, not its Phrase.id.
     */
    public int currentIndex = -1;

    public Phrase currentQuestion;

    /**
     * Holds Phrase.id values, not list positions, so the same phrase is not asked twice until
     * every phrase in the list has come up once.
     */
    public ArrayList<Integer> askedIndices = new ArrayList<>();

    /**
     * Player for the phrase being asked; playSound releases the previous one before creating the
     * next.
     */
    public MediaPlayer soundPlayer;
    public MediaPlayer effectPlayer;
    /**
     * Runs the delayed reload after grading; onDestroy drops any reload still pending.
     */
    public Handler nextQuestionHandler = new Handler();

    public int counter = 0;

    /**
     * While true, loadQuestion draws a new random category for every question; choosing a real
     * category sets it false.
     */
    public boolean randomMode = true;

    public AdView bannerAd;

    public InterstitialAd interstitialAd;
    public AdRequest interstitialRequest;

    /**
     * The list must exist before onCreate adds the random entry and the database categories to it.
     */
    public ListenActivity() {
        categories = new ArrayList<Category>();
    }

    @Override
    public void onBackPressed() {
        // Finishes with the slide transition before the default back handling runs.
        this.finish();
        this.overridePendingTransition(R.anim.trans_left_to_right,
                R.anim.trans_right_to_left);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen);

        questionCounter = (TextView) this.findViewById(R.id.txtNumberOfQuestions);
        TextView questionText = (TextView) this.findViewById(R.id.txtQuestion);
        answerGroup = (RadioGroup) this.findViewById(R.id.radioGroup1);
        option0 = (RadioButton) this.findViewById(R.id.radio0);
        option1 = (RadioButton) this.findViewById(R.id.radio1);
        option2 = (RadioButton) this.findViewById(R.id.radio2);
        option3 = (RadioButton) this.findViewById(R.id.radio3);
        nextButton = (Button) this.findViewById(R.id.btnNext);
        nextButton.setOnClickListener(nextListener);
        soundButton = (Button) this.findViewById(R.id.btnSound);
        soundButton.setOnClickListener(soundListener);
        difficultyGroup = (RadioGroup) findViewById(R.id.rdGroup);
        easyRadio = (RadioButton) findViewById(R.id.radioEasy);
        RadioButton hardRadio = (RadioButton) findViewById(R.id.radioHard);

        difficultyGroup.setOnCheckedChangeListener(groupListener);

        // load the phrases of a random category
        Context context = getApplicationContext();
        questions = new ArrayList<Phrase>();
        PhraseDatabase db = new PhraseDatabase(context);
        // nextInt(25) returns 0 to 24, so the category id is 1 to 25; a draw of 0 asks for
        // category 1.
        questions = db.getPhrases(context, new Random().nextInt(25) + 1);

        // init dialog
        PhraseDatabase db1 = new PhraseDatabase(this);

        ArrayList<Category> tmpCategories = db1.getCategories(this);
        // Id 100 is the marker chooseListener checks to switch into random mode, so it must not
        // clash with a real category id.
        categories.add(new Category(100, "Random Questions",
                "Random Questions", "Random Questions",
                R.drawable.img_beatiful));
        categories.addAll(tmpCategories);

        LayoutInflater layoutInflater = LayoutInflater
                .from(ListenActivity.this);
        View view = layoutInflater.inflate(R.layout.custom_choose_question,
                null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);
        alertDialogBuilder.setView(view);
        dialogBuilder = alertDialogBuilder;
        // Built once here and shown from the options menu, so the adapter and click listener below
        // are wired before it is ever shown.
        chooseDialog = alertDialogBuilder.create();

        ListView listLanguage = (ListView) view
                .findViewById(R.id.listLanguage);

        listAdapter = new CategoryAdapter(categories, this);
        listAdapter.notifyDataSetChanged();
        listLanguage.setAdapter(listAdapter);
        listLanguage.setOnItemClickListener(chooseListener);

        // set up interstitial ad
        loadInterstitialAd();

        // set up banner
        bannerAd = (AdView) this.findViewById(R.id.adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = new AdRequest(adRequestBuilder);
        bannerAd.loadAd(adRequest);

        getSupportActionBar().setTitle(R.string.title_Listen);

        //render first question data
        loadQuestion();
    }

    @Override
    public void onDestroy() {
        // Only the phrase player is released here. Effect players release themselves when playback
        // completes. A next question still pending is dropped, so it plays nothing after leaving.
        nextQuestionHandler.removeCallbacksAndMessages(null);
        if (soundPlayer != null) {
            soundPlayer.stop();
            soundPlayer.release();
            soundPlayer = null;
        }

        if (bannerAd != null) {
            bannerAd.destroy();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home arrow goes back; every other menu item opens the category chooser.
        if (id == android.R.id.home) {
            onBackPressed();
            return (true);
        }

        chooseDialog.show();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Resets colours and the Next button, picks the correct slot, then draws four distinct
     * positions in questions and repeats the whole draw until the correct phrase's id is not in
     * askedIndices. It needs at least four phrases, otherwise the draw loop never finds four
     * distinct positions.
     */
    public final void loadQuestion() {
        answerGroup.clearCheck();
        nextButton.setEnabled(true);
        //reset style for text button
        option0.setTextColor(Color.BLACK);
        option1.setTextColor(Color.BLACK);
        option2.setTextColor(Color.BLACK);
        option3.setTextColor(Color.BLACK);

        questionCounter.setText(CommonUtils.newBuilder("Question ").append(questionNumber).toString()); //render text for questionCounter

        // The correct slot is fixed before the draw, so any of the four drawn phrases can become
        // the answer.
        correctIndex = new Random().nextInt(4);

        if (randomMode == true) {
            Context context = getApplicationContext();
            questions = new ArrayList<Phrase>();
            PhraseDatabase db = new PhraseDatabase(context);
            questions = db.getPhrases(context, new Random().nextInt(25) + 1);
        }

        Vector<Integer> duplicatedIndex;
        while (true) {
            duplicatedIndex = new Vector<Integer>();
            Random rand = new Random();
            // On a repeated position i is stepped back so the same slot is drawn again; draws 3,
            // 7, 3 keep 3 and 7 and retry the third slot.
            for (int i = 0; i < 4; i++) {
                int index = rand.nextInt(questions.size());
                if (!duplicatedIndex.contains(index)) {
                    duplicatedIndex.add(index);
                } else {
                    i--;
                }
            }

            // The phrase in the correct slot is the one whose sound plays. Playback starts on
            // every pass of the outer loop, and each new pass stops the previous sound in
            // playSound.
            currentQuestion = questions.get(duplicatedIndex
                    .get(correctIndex));
            playSound(currentQuestion); // play the sound of the correct answer
            //set content for 4 answers
            if (easyRadio.isChecked()) {
                option0.setText(questions.get(duplicatedIndex.get(0)).translation);
                option1.setText(questions.get(duplicatedIndex.get(1)).translation);
                option2.setText(questions.get(duplicatedIndex.get(2)).translation);
                option3.setText(questions.get(duplicatedIndex.get(3)).translation);
            } else {
                option0.setText(questions.get(duplicatedIndex.get(0)).text);
                option1.setText(questions.get(duplicatedIndex.get(1)).text);
                option2.setText(questions.get(duplicatedIndex.get(2)).text);
                option3.setText(questions.get(duplicatedIndex.get(3)).text);
            }

            currentIndex = duplicatedIndex
                    .get(correctIndex);
            // A phrase already asked forces a fresh draw of all four options, not just the correct
            // one.
            if (!askedIndices.contains(questions.get(currentIndex)
                    .id)) {
                break;
            }
        }

        askedIndices.add(questions.get(currentIndex).id);
        // Once as many ids are recorded as there are phrases, the record empties and the cycle
        // starts over; with 10 phrases the tenth answer clears it.
        if (askedIndices.size() >= questions.size()) {
            askedIndices.clear();
        }
    }

    // play the phrase's sound
    public final void playSound(Phrase phrase) {

        // Stops and releases the old player first, so only one phrase sound plays at a time.
        if (soundPlayer != null) {
            soundPlayer.stop();
            soundPlayer.release();
            soundPlayer = null;
        }

        //load the sound resource
        soundPlayer = MediaPlayer.create(
                getApplicationContext(),
                phrase.sound);
        soundButton
                .setBackgroundResource(R.drawable.btn_sound_playing); //set button to state playing
        // The button shows the playing image until the completion listener below puts back the
        // start image.
        soundPlayer.start(); //play file

        // when file finishes playing, set button to normal
        soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                soundButton
                        .setBackgroundResource(R.drawable.btn_sound_start);
            }
        });
    }

    public View.OnClickListener soundListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Replays the sound of the phrase being asked without drawing a new question.
            playSound(currentQuestion);
        }
    };

    public RadioGroup.OnCheckedChangeListener groupListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Changing difficulty restarts the score and count and draws a new question;
            // askedIndices is kept.
            score = 0;
            questionNumber = 1;
            loadQuestion();
        }
    };

    public View.OnClickListener nextListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Display the correct answer in green and wrong answer in red
            // checked correct answer
            switch (correctIndex) {
                case (0):
                    option0.setTextColor(Color.GREEN);
                    if (!option0.isChecked()) {
                        playAnswerSound(false);
                        highlightCorrect(option1, option2, option3);
                    } else {
                        score += 1;
                        playAnswerSound(true);
                    }
                    break;
                case (1):
                    option1.setTextColor(Color.GREEN);
                    if (!option1.isChecked()) {
                        playAnswerSound(false);
                        highlightCorrect(option0, option2, option3);
                    } else {
                        score += 1;
                        playAnswerSound(true);
                    }
                    break;
                case (2):
                    option2.setTextColor(Color.GREEN);
                    if (!option2.isChecked()) {
                        playAnswerSound(false);
                        highlightCorrect(option0, option1, option3);
                    } else {
                        score += 1;
                        playAnswerSound(true);
                    }
                    break;
                case (3):
                    option3.setTextColor(Color.GREEN);
                    if (!option3.isChecked()) {
                        playAnswerSound(false);
                        highlightCorrect(option0, option1, option2);
                    } else {
                        score += 1;
                        playAnswerSound(true);
                    }
                    break;

            }
            questionNumber++;
            // questionNumber reaches 21 right after the twentieth answer is graded, so the score
            // is out of 20.
            if (questionNumber == 21) { //new game to count score
                playAnswerSound(true);
                //functions to count and display final score
                questionNumber = 1;
                AlertDialog.Builder resultBuilder = new AlertDialog.Builder(ListenActivity.this);
                resultBuilder.setIcon(R.mipmap.icon_app);
                String scoreText = CommonUtils.newBuilder("Your Score: ").append(score).append(" /20").toString();
                resultBuilder.setTitle(scoreText);
                resultBuilder.setCancelable(false);
                // Score bands: 0 to 4, 5 to 9, 10 to 14 and 15 or more each pick a message and
                // result sound 1 to 4; a score of 12 gives game_kha with sound 3.
                if (score < 5) {
                    resultBuilder.setMessage(R.string.game_thua);
                    playResultSound(1);
                }
                if (score >= 5 && score < 10) {
                    resultBuilder.setMessage(R.string.game_trungbinh);
                    playResultSound(2);
                }
                if (score >= 10 && score < 15) {
                    resultBuilder.setMessage(R.string.game_kha);
                    playResultSound(3);
                }
                if (score >= 15) {
                    resultBuilder.setMessage(R.string.game_gioi);
                    playResultSound(4);
                }
                resultBuilder.setPositiveButton("New Game", new NewGameClickListener(ListenActivity.this));
                resultBuilder.setNegativeButton("Home", new ReturnToMainListener(ListenActivity.this));
                resultBuilder.setNeutralButton("Rate For App", new RateClickListener(ListenActivity.this));
                resultBuilder.show();
                // The score resets here while no reload is posted, so the last graded question
                // stays on screen behind the dialog until one of its buttons acts.
                score = 0;
                return;
            }

            // The one-second delay keeps the green and red marks visible before loadQuestion
            // resets them. Next takes no tap until then.
            nextButton.setEnabled(false);
            // Each tap posts a new QuestionReloader; onDestroy removes any still waiting.
            nextQuestionHandler.postDelayed(new QuestionReloader(), 1000);
        }
    };

    /**
     * Callers pass the three options that are not correct. Whichever
     * of them is checked turns red. If none is checked, nothing changes.
     */
    public final void highlightCorrect(RadioButton wrong1, RadioButton wrong2,
                                       RadioButton wrong3) {
        if (wrong1.isChecked()) {
            wrong1.setTextColor(Color.RED);
        } else if (wrong2.isChecked()) {
            wrong2.setTextColor(Color.RED);
        } else if (wrong3.isChecked()) {
            wrong3.setTextColor(Color.RED);
        }
    }

    // play the sound for the final result
    public final void playResultSound(int result) {
        // Callers pass 1 to 4, one for each score band in the Next handler.
        switch (result) {
            case 1:
                effectPlayer = MediaPlayer.create(getApplicationContext(),
                        R.raw.games_fail);
                break;

            case 2:
                effectPlayer = MediaPlayer.create(getApplicationContext(),
                        R.raw.games_medium);
                break;

            case 3:
                effectPlayer = MediaPlayer.create(getApplicationContext(),
                        R.raw.games_winer);
                break;

            case 4:
                effectPlayer = MediaPlayer.create(getApplicationContext(),
                        R.raw.games_victory);
                break;
        }

        effectPlayer.start();
        effectPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Releases the player that finished, not the field, so a player replaced by a
                // later effect still frees itself.
                mp.release();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = this.getMenuInflater();
        menuInflater.inflate(R.menu.menu_question, menu);
        return (super.onCreateOptionsMenu(menu));
    }

    /**
     * Each call creates a new player for the right or wrong sound; earlier effect players keep
     * playing and release themselves on completion.
     */
    public final void playAnswerSound(boolean isCorrect) {
        if (isCorrect) {
            effectPlayer = MediaPlayer.create(getApplicationContext(),
                    R.raw.question_right);
        } else {
            effectPlayer = MediaPlayer.create(getApplicationContext(),
                    R.raw.question_wrong);
        }

        effectPlayer.start();
        effectPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }

    @Override
    public void onPause() {

        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {

        if (bannerAd != null) {
            bannerAd.resume();
        }
        super.onResume();
    }

    public AdapterView.OnItemClickListener chooseListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Reads the category from the adapter's list by clicked position, so the adapter must
            // hold the same order as categories.
            Category category = listAdapter.items.get(position);
            int categoryId = category.id;
            PhraseDatabase db = new PhraseDatabase(getApplicationContext());
            // The random entry loads a category from 1 to 25 and turns random mode on; any other
            // id loads that category once and keeps it.
            if (categoryId == 100) {
                Context context = getApplicationContext();
                questions = new ArrayList<Phrase>();
                PhraseDatabase db1 = new PhraseDatabase(context);
                questions = db1.getPhrases(context, new Random().nextInt(25) + 1);
                randomMode = true;
            } else {
                questions = db.getPhrases(getApplicationContext(),
                        categoryId);
                randomMode = false;
            }

            // A new category starts a fresh game: asked ids, score and count reset before the
            // first question is drawn.
            askedIndices.clear();
            score = 0;
            questionNumber = 1;
            loadQuestion();
            chooseDialog.dismiss();

        }
    };

    /**
     * Posted by the Next handler to draw the next question after the delay.
     */
    public class QuestionReloader implements Runnable {

        @Override
        public void run() {
            loadQuestion();
        }
    }

    /**
     * Requests a full-screen ad with the unit id from resources; the callback stores it in
     * interstitialAd on success and sets the field to null on failure.
     */
    public final void loadInterstitialAd() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        interstitialRequest = new AdRequest(adRequestBuilder);
        InterstitialAd.load(this, getString(R.string.interstitial_full_screen),
                interstitialRequest, new AdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(AdError adError) {
                        Log.d("ContentValues", adError.toString());
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(Object ad) {
                        interstitialAd = (InterstitialAd) ad;
                        Log.i("ContentValues", "onAdLoaded");
                    }
                });
    }

}
