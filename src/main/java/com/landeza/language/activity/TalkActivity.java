/*
 * Runs a 20-question speaking quiz: each round picks a phrase, shows its text, translation and
 * phonetic form, plays its audio, and scores a speech-recognition result against the text.
 * loadNextQuestion sets vocabulary and englishTxt2, and onActivityResult later compares
 * englishTxt2 with the first recognized string by edit distance. Accepted answers add points and
 * advance numQuestion, while rejected ones subtract 2. The category chooser's click listener
 * resets questions, beingAsked, score and numQuestion before starting over. While isRandom is set,
 * every question draws a fresh phrase list from a random category id between 1 and 25.
 */
package com.landeza.language.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.landeza.language.R;

import java.util.ArrayList;
import java.util.Random;

import unnamed.Category;
import unnamed.CategoryAdapter;
import unnamed.ConnectivityChecker;
import unnamed.NewGameClickListener;
import unnamed.Phrase;
import unnamed.PhraseDatabase;
import unnamed.RateClickListener;
import unnamed.ReturnToMainListener;
import unnamed.SpeechCompletionListener;
import unnamed.TalkButtonListener;
import unnamed.TeacherClickListener;

public class TalkActivity extends AppCompatActivity {

    public static final int ZERO = 0;
    public ImageView imgTeacher, imgSpeaker;
    public TextView txtvietnam, txtEnglish2, txtTranAPI, txtScore, txtNumQuestions;
    public String englishTxt2, phonetic;
    public Phrase vocabulary;
    public MediaPlayer mp;
    public InterstitialAd mInterstitialAd;
    public AdRequest adRequest;


    /**
     * score is the running total shown in txtScore. numQuestion is the 1-based number of the
     * question on screen and rises only on accepted answers, so it reaches 21 after twenty of
     * them.
     */
    public int score = 0, numQuestion = 1;
    /**
     * Ids of phrases already drawn in the current cycle. loadNextQuestion skips these ids and
     * empties the list once it is as long as questions.
     */
    public ArrayList<Integer> beingAsked = new ArrayList<Integer>();
    public int sosanh = 0;
    public ArrayList<Phrase> questions;

    /**
     * Rows of the category chooser: an entry with id 100 comes first, followed by the database
     * categories.
     */
    public ArrayList<Category> listLanguageItems = new ArrayList<Category>();
    public CategoryAdapter customListAdapter;
    public AlertDialog.Builder dialogBuilder;

    /**
     * The category chooser is built once in onCreate and reused: the options menu shows it and a
     * row click dismisses it.
     */
    public AlertDialog dialog;

    /**
     * Starts true, so the first loadNextQuestion call in onCreate fills questions itself; until
     * then questions is null.
     */
    public boolean isRandom = true;

    /**
     * Only results with request code 116, RESULT_OK and non-null data are handled, and the first
     * recognized alternative is taken as what was said, so the list must hold at least one string.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 116 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS);

            String spokenText = results.get(0);

            // Tính toán độ tương đồng giữa expected và spoken
            String expected = englishTxt2.toLowerCase();
            // Both sides are lowercased, so differences in case cost no edits.
            String spoken = spokenText.toLowerCase();

            // Levenshtein table. dp[i][j] is the edit distance between the first i characters of
            // expected and the first j characters of spoken.
            int[][] dp = new int[expected.length() + 1][spoken.length() + 1];
            // Row 0 and column 0 hold the cost of inserting or deleting every character so far.
            // Every other cell copies the diagonal when the characters match, or else takes one
            // plus the cheapest of insert, delete or substitute.
            for (int i = 0; i <= expected.length(); i++) {
                for (int j = 0; j <= spoken.length(); j++) {
                    if (i == 0) {
                        dp[i][j] = j;
                    } else if (j == 0) {
                        dp[i][j] = i;
                    } else if (expected.charAt(i - 1) == spoken.charAt(j - 1)) {
                        dp[i][j] = dp[i - 1][j - 1];
                    } else {
                        dp[i][j] = 1 + Math.min(dp[i][j - 1], Math.min(dp[i - 1][j], dp[i - 1][j - 1]));
                    }
                }
            }

            // The distance is normalized against the longer string. For example, expected "hello"
            // and spoken "hallo" give distance 1, maxLength 5, similarity 0.8 and score 8. If both
            // strings are empty, 0/0f is NaN, Math.round returns 0 and the attempt is rejected.
            int maxLength = Math.max(expected.length(), spoken.length());
            float similarity = (maxLength - dp[expected.length()][spoken.length()]) / (float) maxLength;
            // This local score shadows the field, which is why the running total is read through
            // this.score below.
            int score = Math.round(similarity * 10);

            // Passing needs a similarity of at least 0.35 after rounding: 0.35*10 rounds to 4,
            // while 0.34*10 = 3.4 rounds to 3 and is rejected.
            if (score >= 4) {
                Toast.makeText(TalkActivity.this, "+" + score, Toast.LENGTH_SHORT).show();
                // Xử lý khi spoken và expected đủ tương đồng
                addScore(score);
                //Chuyen cau moi
                numQuestion++;
                // numQuestion starts at 1, so 21 means twenty accepted answers; at that point the
                // game ends instead of loading another question.
                if (numQuestion == 21) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(TalkActivity.this);
                    dialog.setIcon(R.mipmap.icon_app);
                    // The title adds 5 to the stored total, while the message and the sound below
                    // are chosen from the unadjusted this.score.
                    String scoreMsg = "Your Score: " + (this.score + 5);
                    dialog.setTitle(scoreMsg);
                    dialog.setCancelable(false);
                    // The ranges below 30, 30 to 69, 70 to 139 and 140 or more do not overlap and
                    // cover every total, so one message and one playSound code from 1 to 4 are
                    // chosen; for example, 85 gives game_kha and code 3.
                    if (this.score < 30) {
                        dialog.setMessage(R.string.game_thua);
                        playSound(1);
                    }
                    if ((this.score >= 30)&&(this.score < 70)) {
                        dialog.setMessage(R.string.game_trungbinh);
                        playSound(2);
                    }
                    if ((this.score >= 70)&&(this.score < 140)) {
                        dialog.setMessage(R.string.game_kha);
                        playSound(3);
                    }
                    if (this.score >= 140) {
                        dialog.setMessage(R.string.game_gioi);
                        playSound(4);
                    }
                    // The dialog cannot be cancelled, so the user leaves it through one of these
                    // three buttons; each listener is given this activity.
                    NewGameClickListener newGameListener2 = new NewGameClickListener(this);
                    dialog.setPositiveButton("New Game", newGameListener2);
                    ReturnToMainListener homeListener = new ReturnToMainListener(this);
                    dialog.setNegativeButton("Home", homeListener);
                    RateClickListener rateAppListener2 = new RateClickListener(this);
                    dialog.setNeutralButton("Rate For App", rateAppListener2);
                    dialog.show();

                }
                else {
                    loadNextQuestion();
                }

            } else {
                // A rejected attempt keeps the same question on screen and costs 2 points, so the
                // total can drop below zero.
                Toast.makeText(TalkActivity.this, "Let's speak again! Your sentence is not good!", Toast.LENGTH_SHORT).show();
                addScore(-2);
                Toast.makeText(TalkActivity.this, "-2", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are bound before loadNextQuestion writes to them, and the chooser is built before
        // the menu can open it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk);

        ActionBar ab = this.getSupportActionBar();
        ab.setTitle(R.string.title_Talk);
        ab.setDisplayHomeAsUpEnabled(true);

        // This only warns the user; setup continues when offline.
        if (!ConnectivityChecker.isConnected(this)) {
            Toast.makeText(this, "You need to be connected to the internet to use this function!", Toast.LENGTH_SHORT).show();
        }

        txtEnglish2 = (TextView) findViewById(R.id.txtEnglish);
        txtvietnam = (TextView) findViewById(R.id.txtVietNam);
        txtTranAPI = (TextView) findViewById(R.id.txtTranAPI);

        txtScore = (TextView) findViewById(R.id.txtScore);
        txtNumQuestions = (TextView) findViewById(R.id.txtNumQuestions);


        imgSpeaker = (ImageView) findViewById(R.id.btnTalk);

        imgTeacher = (ImageView) findViewById(R.id.imgTeacher);
        imgTeacher.setOnClickListener(new TeacherClickListener(this));

        imgSpeaker.setOnClickListener(new TalkButtonListener(this));

        PhraseDatabase pd =new PhraseDatabase(this);
        ArrayList<Category> array = pd.getCategories(this);

        // The id 100 entry is what ItemClickListener checks to switch into random mode, and it
        // sits at position 0 ahead of the stored categories.
        listLanguageItems.add(new Category(100,"Random Questions","Random Questions","Random Questions", R.drawable.img_beatiful));
        listLanguageItems.addAll(array);


        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView.
        final View dialogLayout = inflater.inflate(R.layout.custom_choose_question, null);
        dialogBuilder = new AlertDialog.Builder(TalkActivity.this);
        dialogBuilder.setView(dialogLayout);
        dialog = dialogBuilder.create();

        ListView listView = (ListView)dialogLayout.findViewById(R.id.listLanguage);
        customListAdapter = new CategoryAdapter(listLanguageItems, this);
        customListAdapter.notifyDataSetChanged();

        listView.setAdapter(customListAdapter);
        listView.setOnItemClickListener(ItemClickListener);
        loadInterstitialAd();

        // isRandom is still true here, so this call loads questions from a random category before
        // it picks the first phrase.
        loadNextQuestion();
    }
    /**
     * Restarts the quiz with the tapped category: id 100 turns on random mode, and any other id
     * fixes questions to that category's phrases.
     */
    public AdapterView.OnItemClickListener ItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // arg2 is the tapped position, so the category id is read from the adapter's items at
            // that index.
            int idCategory = customListAdapter.items.get(arg2).id;
            PhraseDatabase pd = new PhraseDatabase(getApplicationContext());
            if (idCategory == 100) {
                Context context = getApplicationContext();
                questions = new ArrayList<>();
                PhraseDatabase pd2 = new PhraseDatabase(context);
                // nextInt(25) + 1 yields an id from 1 to 25; while isRandom stays true,
                // loadNextQuestion replaces this list again on every call.
                questions = pd2.getPhrases(context, new Random().nextInt(25 - 1 + 1) + 1);
                isRandom = true;
            }
            else{
                questions = pd.getPhrases(getApplicationContext(), idCategory);
                isRandom = false;
            }
            // The reset runs before loadNextQuestion, so the label shows 1/20 and no ids from the
            // earlier game are excluded.
            beingAsked.clear();
            score = 0;
            txtScore.setText(String.valueOf(score));
            numQuestion = 1;


            loadNextQuestion();
            dialog.dismiss();
        }

    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_question, menu);
        return super.onCreateOptionsMenu(menu);

    }

    /**
     * The up arrow goes back; any other menu item opens the category chooser.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        dialog.show();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Picks an unasked phrase and renders it. questions must not be empty, because nextInt(0)
     * throws.
     */
    public final void loadNextQuestion() {
        if(isRandom){
            Context context = getApplicationContext();
            questions = new ArrayList<>();
            PhraseDatabase pd2 = new PhraseDatabase(context);
            questions = pd2.getPhrases(context, new Random().nextInt(25 - 1 + 1) + 1);
        }

        String questionNumberText = String.valueOf(numQuestion);

        txtNumQuestions.setText(questionNumberText + "/20");

        do {
            // The loop keeps drawing until it finds an id that is not in beingAsked, and each pass
            // builds a Random seeded with the current millisecond.
            vocabulary = questions.get(new Random(System.currentTimeMillis()).nextInt(questions.size()));
        } while (beingAsked.contains(vocabulary.id));

        beingAsked.add(vocabulary.id);
        // Clearing the list once it covers questions starts a new cycle. With 3 phrases, the third
        // add brings the size to 3 and empties the list, so the next draw may pick any of them.
        if (beingAsked.size() >= questions.size()){
            beingAsked.clear();
        }

        // englishTxt2 is assigned last; it is the value onActivityResult compares the spoken text
        // against.
        playQuestionSound();

        txtEnglish2.setText(vocabulary.text);
        txtvietnam.setText(vocabulary.translation);

        // The stored phonetic form is wrapped in slashes, so ab is shown as /ab/.
        phonetic = "/" + vocabulary.phonetic + "/";
        txtTranAPI.setText(phonetic);
        // Color change

        txtTranAPI.setTextColor(getResources().getColor(R.color.background_red_500_color));
        englishTxt2 = vocabulary.text;

    }

    /**
     * Plays the current phrase's raw sound resource, keeps the player in mp and attaches a
     * SpeechCompletionListener that is given this activity.
     */
    public final void playQuestionSound() {
        int questionSound = vocabulary.sound;
        mp = MediaPlayer.create(getApplicationContext(), questionSound);
        mp.start();
        mp.setOnCompletionListener(new SpeechCompletionListener(this));
    }


    /**
     * Requests an interstitial with the ad unit id from R.string.interstitial_full_screen.
     * mInterstitialAd stays null until the callback runs, then holds the loaded ad, or null again
     * after a failure.
     */
    public final void loadInterstitialAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        adRequest = new AdRequest(builder);
        InterstitialAd.load(this, getString(R.string.interstitial_full_screen),adRequest, new AdLoadCallback() {

            @Override
            public void onAdLoaded(Object o) {
                InterstitialAd interstitialAd = (InterstitialAd) o;

                mInterstitialAd = interstitialAd;
                Log.i("ContentValues", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                // Handle the error
                Log.d("ContentValues", adError.toString());
                mInterstitialAd = null;
            }
        });
    }

    /**
     * Adds a signed delta to the total, refreshes txtScore with a scale animation and returns the
     * new total; for example, a total of 10 plus -2 gives 8.
     */
    public final int addScore(int score){
        this.score += score;
        String scoreText = String.valueOf(this.score);
        txtScore.setText(scoreText);
        txtScore.startAnimation(AnimationUtils.loadAnimation(this,R.anim.scale_textview));
        return this.score;
    }

    /**
     * Maps the end-of-game codes 1 to 4 to the fail, medium, winner and victory sounds; each
     * player started here is released by its completion listener.
     */
    public final void playSound(int result) {
        switch (result) {
            case 1:
                mp = MediaPlayer.create(getApplicationContext(), R.raw.games_fail);
                break;
            case 2:
                mp = MediaPlayer.create(getApplicationContext(), R.raw.games_medium);
                break;
            case 3:
                mp = MediaPlayer.create(getApplicationContext(), R.raw.games_winer);
                break;
            case 4:
                mp = MediaPlayer.create(getApplicationContext(), R.raw.games_victory);
                break;
        }

        mp.start();

        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();

            }
        });
    }
}
