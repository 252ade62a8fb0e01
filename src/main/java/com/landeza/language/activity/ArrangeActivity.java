/*
 * Runs a word-arranging quiz. Each phrase shows its translation, plays its sound and lays its
 * words out twice: once as slots in wordFlexbox and once shuffled as tappable choices in
 * choicesFlexbox. A one-word phrase is laid out by its letters instead. Taps reach checkAnswer,
 * which fills the slots in order, adds 5 per correct piece and takes 3 per miss, and calls
 * loadNextQuestion when a phrase is complete. After the twentieth phrase a result dialog appears
 * instead of a new question. The category dialog opened from the options menu replaces the
 * question list and restarts the round.
 */
package com.landeza.language.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.landeza.language.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import unnamed.Category;
import unnamed.CategoryAdapter;
import unnamed.CommonUtils;
import unnamed.CorrectSoundCompletionListener;
import unnamed.IncorrectSoundCompletionListener;
import unnamed.NewGameClickListener;
import unnamed.PhraseDatabase;
import unnamed.Phrase;
import unnamed.RateClickListener;
import unnamed.ReturnToMainListener;
import unnamed.SoundClickListener;
import unnamed.WordClickListener;

public class ArrangeActivity extends AppCompatActivity {
    /**
     * Set by the load callback when an ad arrives and set to null when loading fails; it is null
     * until the callback runs.
     */
    public InterstitialAd interstitialAd;
    public AdRequest adRequest;

    /**
     * Holds the same pieces as correctWords in random order; index i is also the view id of the
     * i-th choice in choicesFlexbox.
     */
    public List<String> shuffledLetters = new ArrayList<>();
    /**
     * Holds the pieces of the current phrase in answer order; index i is also the view id of the
     * i-th slot in wordFlexbox.
     */
    public List<String> correctWords = new ArrayList<>();

    /**
     * Counts misses since the last correct piece. Once it reaches 2, a miss highlights the
     * expected choice instead of shaking the tapped one.
     */
    public int wrongAttempts = 0;
    public int score = 0;
    public static final int defaultIndex = 0;
    /**
     * Counts from 1; it reaches 21 only when the twentieth phrase is finished, and checkAnswer
     * ends the game on that value.
     */
    public int questionNumber = 1;
    /**
     * Index into correctWords of the next slot to fill.
     */
    public int currentWordIndex;

    public FlexboxLayout wordFlexbox;
    public FlexboxLayout choicesFlexbox;
    public TextView questionCounterText;
    public TextView scoreText;
    public TextView meaningText;
    public ImageView soundButton;

    public Phrase currentQuestion;
    public ArrayList<Phrase> questions;
    /**
     * Ids of phrases already asked. loadNextQuestion clears it once its size reaches the size of
     * questions.
     */
    public ArrayList<Integer> usedQuestionIds = new ArrayList<>();
    public MediaPlayer mediaPlayer;
    public Handler phraseSoundHandler = new Handler();
    public int unusedCounter = 0;
    /**
     * When true, loadNextQuestion loads a fresh random category before every pick, so each phrase
     * may come from a different category.
     */
    public boolean useRandomMode = true;

    public AlertDialog.Builder chooseDialogBuilder;
    public AlertDialog chooseDialog;
    public CategoryAdapter chooseAdapter;
    public ArrayList<Category> chooseItems = new ArrayList<>();
    /**
     * Id 100 is the "Random Questions" entry that onCreate puts first. It loads a random category
     * from 1 to 25 and turns random mode on, while any other id loads that one category for the
     * whole round. Either way the round restarts with no used ids, score 0 and question 1.
     */
    public AdapterView.OnItemClickListener chooseItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int categoryId = chooseAdapter.items.get(position).id;
            PhraseDatabase conn = new PhraseDatabase(getApplicationContext());
            if (categoryId == 100) {
                questions = new PhraseDatabase(getApplicationContext()).getPhrases(getApplicationContext(),
                        new Random().nextInt(25) + 1);

                useRandomMode = true;
            } else {
                questions = conn.getPhrases(getApplicationContext(), categoryId);
                useRandomMode = false;
            }
            usedQuestionIds.clear();
            score = 0; questionNumber = 1;
            // addScore(0) inside loadNextQuestion redraws the score, so the reset 0 shows before
            // the dialog closes.
            loadNextQuestion();
            chooseDialog.dismiss();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrange);
        questions = new ArrayList<>();
        // useRandomMode starts true, so the first loadNextQuestion loads yet another random
        // category; this list only stands until that call.
        questions = new PhraseDatabase(this).getPhrases(this,
                new Random().nextInt(25) + 1);

        wordFlexbox = (FlexboxLayout) findViewById(R.id.flexbox_word);
        choicesFlexbox = (FlexboxLayout) findViewById(R.id.flexbox_choose);
        meaningText = (TextView) findViewById(R.id.tvMean);
        scoreText = (TextView) findViewById(R.id.txtScore);
        questionCounterText = (TextView) findViewById(R.id.txtNumQuestions);

        soundButton = (ImageView) findViewById(R.id.imgSounds);

        wordFlexbox.setFlexDirection(FlexDirection.ROW);
        choicesFlexbox.setFlexDirection(FlexDirection.ROW);

        // Must run after the views above are bound, because it writes to the counter, the score
        // and both flexboxes.
        loadNextQuestion();
        soundButton.setOnClickListener(new SoundClickListener(this));

        ArrayList<Category> categories = new PhraseDatabase(this).getCategories(this);
        // Id 100 is the value chooseItemClickListener treats as random mode; it is added before
        // the database categories so it heads the list.
        chooseItems.add(new Category(100, "Random Questions", "Random Questions", "Random Questions", R.drawable.img_beatiful));

        chooseItems.addAll(categories);

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        final View chooseView = layoutInflater.inflate(R.layout.custom_choose_question, null);

        chooseDialogBuilder = new AlertDialog.Builder(this);
        chooseDialogBuilder.setView(chooseView);
        chooseDialog = chooseDialogBuilder.create();
        final ListView chooseList = chooseView.findViewById(R.id.listLanguage);

        chooseAdapter = new CategoryAdapter(chooseItems, this);
        chooseAdapter.notifyDataSetChanged();
        chooseList.setAdapter(chooseAdapter);
        chooseList.setOnItemClickListener(chooseItemClickListener);

        loadInterstitialAd();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.title_Arrange);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Any menu item other than Up opens the category dialog and then falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }else {
            chooseDialog.show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // A phrase sound still pending is dropped, so it plays nothing after leaving.
        phraseSoundHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Sets the exit animation for the finish() call above.
        overridePendingTransition(R.anim.trans_left_to_right, R.anim.trans_right_to_left);
        super.onBackPressed();
    }

    /**
     * Clears the board and builds the next phrase. The pick and the update of usedQuestionIds come
     * first, and the shuffle works on a copy so correctWords keeps its answer order.
     */
    public final void loadNextQuestion() {
        updateQuestionCounter(questionNumber);
        addScore(0);

        correctWords.clear();


        shuffledLetters.clear();

        wordFlexbox.removeAllViews();
        choicesFlexbox.removeAllViews();

        // In random mode the list is replaced before each pick, so the used-id check below
        // compares ids across categories.
        if(useRandomMode) {
            questions = new PhraseDatabase(getApplicationContext()).getPhrases(getApplicationContext(), new Random().nextInt(25) + 1);
        }
        // Pick a question that was not asked yet in this round.
        int questionId;
        // Each try draws an index from 0 to size-1 and tries again while that phrase's id is
        // already in usedQuestionIds.
        do {
            Random random = new Random(System.currentTimeMillis());
            questionId = random.nextInt(questions.size());
            currentQuestion = questions.get(questionId);
        } while (usedQuestionIds.contains(currentQuestion.id));

        usedQuestionIds.add(currentQuestion.id);

        // Example: with 10 phrases, the tenth pick makes the size 10, so the list is emptied and
        // the next pick may repeat any phrase.
        if (usedQuestionIds.size() >= questions.size()) {
            usedQuestionIds.clear();
        }

        // The Runnable reads currentQuestion when it runs 500 ms later, so it plays whichever
        // phrase is current at that moment.
        phraseSoundHandler.postDelayed(new Runnable() {
            public void run() {
                playSound(currentQuestion.sound);
            }
        }, 500);
        meaningText.setText(currentQuestion.translation);

        // Splits on single spaces, e.g. "how are you" gives how, are, you.
        correctWords = new ArrayList<>(Arrays.asList(currentQuestion.text.trim().split(" ")));

        // A single word is arranged letter by letter.
        if (correctWords.size() <= 1) {
            // A phrase with no space gives one element above and is split into characters here,
            // e.g. "cat" gives c, a, t.
            correctWords = new ArrayList<>(Arrays.asList(currentQuestion.text.trim().split("")));
        }
        currentWordIndex = 0;

        // originalWords is the same list as correctWords; pieces are removed only from tempWords.
        // Each pass takes a random remaining piece, so the result is a reordering of the same
        // size. Example: for a, b, c, drawing index 1, then 0, then 0 gives b, a, c.
        List<String> originalWords = correctWords;
        List<String> tempWords = new ArrayList<>(originalWords);
        int originalWordsSize = tempWords.size();
        for (int i = 0; i < originalWordsSize; i++) {
            int randomIndex = (int) (Math.random() * tempWords.size());
            shuffledLetters.add(String.valueOf(tempWords.get(randomIndex)));
            tempWords.remove(randomIndex);
        }

        if (shuffledLetters != null && shuffledLetters.size() > 0) {
            // Both lists have the same length, so i is valid in each. An empty piece gets no view,
            // which leaves a gap in the ids that checkAnswer steps over.
            for (int i = defaultIndex; i < correctWords.size(); i++) {

                if (!TextUtils.isEmpty(correctWords.get(i))) {
                    String wordLabel = correctWords.get(i);

                    final TextView textView = new TextView(this);
                    // The slot id equals its index in correctWords, and checkAnswer finds slots by
                    // that id.
                    textView.setId(i);
                    textView.setTextSize(20);
                    textView.setText(wordLabel);
                    textView.setBackgroundResource(R.drawable.textview_line);
                    textView.setTextColor(getResources().getColor(R.color.background_main_color_ok));

                    int paddingInPx = getResources().getDimensionPixelSize(R.dimen._4sdp);
                    int marginInPx = getResources().getDimensionPixelSize(R.dimen._2sdp);

                    textView.setPadding(paddingInPx, paddingInPx, paddingInPx, paddingInPx);
                    LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    labelLayoutParams.setMargins(marginInPx, marginInPx, marginInPx,
                            marginInPx);
                    textView.setLayoutParams(labelLayoutParams);
                    wordFlexbox.addView(textView);
                }

                if (!TextUtils.isEmpty(shuffledLetters.get(i))) {
                    String choiceLabel = shuffledLetters.get(i);

                    final TextView textView = new TextView(this);
                    textView.setBackgroundResource(R.drawable.layer_card_background_selector_answer);
                    textView.setText(choiceLabel);
                    textView.setTextColor(getResources().getColor(R.color.text_grey_600_color));
                    // The choice id equals its index in shuffledLetters. The hint loop in
                    // checkAnswer looks choices up by these ids, scoped to choicesFlexbox, so they
                    // don't clash with the slot ids.
                    textView.setId(i);
                    textView.setTextSize(16);
                    textView.setGravity(Gravity.CENTER);

                    int paddingInPx = getResources().getDimensionPixelSize(R.dimen._7sdp);
                    int paddingHorizontalInPx = getResources().getDimensionPixelSize(R.dimen._10sdp);
                    int marginInPx = getResources().getDimensionPixelSize(R.dimen._3sdp);

                    textView.setOnClickListener(
                            new WordClickListener(this, textView));

                    textView.setPadding(paddingHorizontalInPx, paddingInPx, paddingHorizontalInPx, paddingInPx);
                    LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    labelLayoutParams.setMargins(marginInPx, marginInPx, marginInPx,
                            marginInPx);
                    textView.setLayoutParams(labelLayoutParams);
                    choicesFlexbox.addView(textView);
                }
            }
        }
    }

    /**
     * Adds a change to the total, which may be negative, then redraws and animates it and returns
     * the new total; addScore(0) only refreshes the display. The parameter hides the field of the
     * same name, hence this.score.
     */
    public final int addScore(int score) {
        this.score += score;
        scoreText.setText(String.valueOf(this.score));
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale_textview);
        scoreText.startAnimation(animation);
        return this.score;
    }

    public void checkAnswer(TextView textView) {
        // A choice with empty text is ignored.
        if (TextUtils.isEmpty(textView.getText().toString()))
            return;
        // Once every slot is filled, further taps do nothing.
        if (currentWordIndex < correctWords.size()) {
            final TextView firstEmptyCorrectTextView = (TextView) wordFlexbox.findViewById(currentWordIndex);
            TextView labelView;
            if (firstEmptyCorrectTextView != null) {
                labelView = firstEmptyCorrectTextView;
            } else {
                currentWordIndex++;
                labelView = (TextView) wordFlexbox.findViewById(currentWordIndex);
            }

            // Compares the expected piece with the tapped text without regard to case.
            if (correctWords.get(currentWordIndex).toLowerCase().equalsIgnoreCase(textView.getText().toString().toLowerCase())) {
                labelView.setTextColor(getResources().getColor(R.color.text_grey_800_color));
                labelView.setText(correctWords.get(currentWordIndex));
                textView.setTextColor(getResources().getColor(R.color.text_grey_200_color));
                textView.setBackgroundResource(R.drawable.background_word_correct);
                // Made unclickable so it can't be used twice; the hint loop also skips it for this
                // reason, which matters when a word repeats.
                textView.setClickable(false);

                currentWordIndex++;
                if (currentWordIndex > correctWords.size() - 1) {
                    updateQuestionCounter(++questionNumber);
                    int currentQuestionNumber = questionNumber;
                    // Only the completion of the twentieth phrase brings questionNumber to 21; the
                    // counter is set back by one so it reads 20/20.
                    if(currentQuestionNumber == 21) {
                        updateQuestionCounter(currentQuestionNumber - 1);
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setIcon(R.mipmap.icon_app);
                        // The +5 for this last piece is added only after the dialog is built,
                        // through addScore below, so the title adds it by hand to show the final
                        // total.
                        builder.setTitle(CommonUtils.newBuilder("Your Score: ").append(this.score + 5).toString());
                        builder.setCancelable(false);
                        // The tiers are <50, 50..199, 200..299 and >=300. They test the shown
                        // score, with that final +5, so a shown 200 (195 + 5) is in 200..299.
                        if (this.score + 5 < 50) {
                            builder.setMessage(R.string.game_thua);
                            playResultSound(1);
                        }
                        if (this.score + 5 >= 50 && this.score + 5 < 200) {
                            builder.setMessage(R.string.game_trungbinh);
                            playResultSound(2);
                        }
                        if (this.score + 5 >= 200 && this.score + 5 < 300) {
                            builder.setMessage(R.string.game_kha);
                            playResultSound(3);
                        }
                        if(this.score + 5 >= 300) {
                            builder.setMessage(R.string.game_gioi);
                            playResultSound(4);
                        }
                        NewGameClickListener onPositiveClickListener = new NewGameClickListener(this);
                        builder.setPositiveButton("New Game", onPositiveClickListener);

                        ReturnToMainListener onNegativeClickListener = new ReturnToMainListener(this);
                        builder.setNegativeButton("Home", onNegativeClickListener);

                        RateClickListener onNeutralClickListener = new RateClickListener(this);
                        builder.setNeutralButton("Rate For App", onNeutralClickListener);
                        builder.show();
                    }
                    else {
                        loadNextQuestion();
                    }
                }
                // Runs for every correct piece, including the last, after the board may already
                // have moved on to the next phrase. The +5 still adds to the running total.
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.question_correct);
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new CorrectSoundCompletionListener(this));

                int correctScore = 5;
                addScore(correctScore);
                // A correct piece clears the miss streak, so the hint needs two new misses.
                this.wrongAttempts = 0;
            } else {
                // After two misses, mark the expected piece and replay the phrase.
                if(wrongAttempts >= 2) {
                    // Finds the first clickable choice whose text equals the expected piece; used
                    // copies of a repeated word are no longer clickable and are skipped.
                    for (int i = defaultIndex; i < shuffledLetters.size(); i++) {
                        final TextView word = (TextView) choicesFlexbox.findViewById(i);

                        if (word != null && word.isClickable() && word.getText().equals(correctWords.get(currentWordIndex))) {
                            word.setTextColor(getResources().getColor(R.color.text_white_color));
                            word.setBackgroundResource(R.drawable.btn_red_background);
                            break;
                        }
                    }
                    playSound(currentQuestion.sound);
                }else {
                    mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.question_incorrect);
                    mediaPlayer.start();
                    mediaPlayer.setOnCompletionListener(new IncorrectSoundCompletionListener(this));

                    Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake2);
                    textView.startAnimation(shakeAnimation);

                    wrongAttempts++;
                }
                // Every miss costs 3, with or without a hint. Example: two misses and then a hit
                // give -3 - 3 + 5 = -1 for that piece.
                int wrongAnswerPenalty = 3;
                addScore(-wrongAnswerPenalty);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_question,menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Loads the ad asynchronously; only the callbacks below set interstitialAd, to the ad on
     * success or to null on failure.
     */
    public final void loadInterstitialAd() {
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        adRequest = new AdRequest(adBuilder);

        InterstitialAd.load(this,
                getString(R.string.interstitial_full_screen), this.adRequest,
                new AdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(AdError loadAdError) {
                        Log.d("ContentValues", loadAdError.toString());
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(Object interstitialAd) {
                        ArrangeActivity.this.interstitialAd = (InterstitialAd) interstitialAd;
                        Log.i("ContentValues", "onAdLoaded");
                    }
                });
    }

    public final void updateQuestionCounter(int questionNumber) {
        // The total of 20 shown here matches the end check at questionNumber 21 in checkAnswer.
        questionCounterText.setText(String.valueOf(questionNumber) + "/20");
    }

    /**
     * Values 1 to 4 are the score tiers chosen in checkAnswer, from lowest to highest. Each player
     * releases itself when it finishes playing.
     */
    public final void playResultSound(int result) {
        switch (result) {
            case 1:
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.games_fail);
                break;
            case 2:
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.games_medium);
                break;
            case 3:
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.games_winer);
                break;
            case 4:
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.games_victory);
                break;
        }

        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
    }

    /**
     * Creates a new player for each call and keeps only the latest one in mediaPlayer; each player
     * releases itself when playback ends.
     */
    public final void playSound(int soundResId) {
        mediaPlayer = MediaPlayer.create(getApplicationContext(), soundResId);
        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
    }
}
