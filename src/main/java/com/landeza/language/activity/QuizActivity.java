/*
 * Runs a 20-question multiple-choice quiz in which the user picks, from four translations, the one
 * that matches a shown phrase. onCreate loads phrases from a random category and builds a category
 * chooser dialog, which the options menu opens; it then shows the first question through
 * loadNextQuestion. Each Next tap grades the checked radio button against correctAnswerIndex and
 * plays a sound. It then either schedules the next question after one second or, after the
 * twentieth answer, shows a score dialog. Picking a category in the chooser replaces the phrase
 * list, resets score, count and askedIds, and loads a new question.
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

import unnamed.Category;
import unnamed.CategoryAdapter;
import unnamed.CommonUtils;
import unnamed.NewGameClickListener;
import unnamed.Phrase;
import unnamed.PhraseDatabase;
import unnamed.RateClickListener;
import unnamed.ReturnToMainListener;

public class QuizActivity extends AppCompatActivity{
	/**
	 * One-based number of the question on screen; Next increments it and sets it back to 1 once it
	 * reaches 21.
	 */
	public int questionNumber = 1;
	/**
	 * Correct answers in the current round of 20; cleared after the score dialog and when a
	 * category is chosen.
	 */
	public int score = 0;
	/**
	 * Position 0 to 3 of the radio button that holds the right answer; loadNextQuestion draws it
	 * anew and the Next listener reads it.
	 */
	public int correctAnswerIndex;
	/**
	 * Index into questions of the phrase being asked, -1 until the first question is loaded.
	 */
	public int currentAnswerIndex = -1;
	/**
	 * Ids of phrases already asked, which loadNextQuestion uses to avoid repeats; it is emptied
	 * once it holds as many ids as questions has entries.
	 */
	public ArrayList<Integer> askedIds = new ArrayList<Integer>();

	public TextView numberOfQuestionsText;
	public TextView questionText;
	public RadioGroup answerGroup;
	public RadioButton answerButton0, answerButton1, answerButton2, answerButton3;
	public Button nextButton;
	public static final int FIRST_INDEX = 0;
	public ArrayList<Phrase> questions;
	public InterstitialAd interstitialAd;
	public AdView adView;
	public CategoryAdapter choiceAdapter;
	public AlertDialog chooseDialog;
	public AlertDialog.Builder dialogBuilder;
	public int unusedCounter = 0;
	public AdRequest adRequest;
	/**
	 * Holds only the most recently created player; each player releases itself when its sound
	 * completes.
	 */
	public MediaPlayer mediaPlayer;
	/**
	 * True while "Random Questions" is the chosen entry, which makes loadNextQuestion fetch a
	 * fresh random category for every question.
	 */
	public boolean useRandomQuestions = true;
	/**
	 * Chooser entries: a synthetic "Random Questions" item with id 100 first, then every category
	 * from the database.
	 */
	public ArrayList<Category> questionItems = new ArrayList<Category>();

	@Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.trans_left_to_right, R.anim.trans_right_to_left);
		super.onBackPressed();
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz);
		
		//Layout
		numberOfQuestionsText = (TextView) findViewById(R.id.txtNumberOfQuestions);
        questionText = (TextView) findViewById(R.id.txtQuestion);
        answerGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        answerButton0 = (RadioButton) findViewById(R.id.radio0);
        answerButton1 = (RadioButton) findViewById(R.id.radio1);
        answerButton2 = (RadioButton) findViewById(R.id.radio2);
        answerButton3 = (RadioButton) findViewById(R.id.radio3);
        nextButton = (Button) findViewById(R.id.btnNext);
        nextButton.setOnClickListener(nextClickListener);
        //SELECT RANDOM MẶC ĐỊNH QUESTION
        Context applicationContext = getApplicationContext();
        // Category ids 1 to 25 are drawn, because nextInt(25) yields 0 to 24.
        questions = new PhraseDatabase(applicationContext).getPhrases(applicationContext, new Random().nextInt(25) + 1);
        //SELECT TẤT CẢ CÁC CATEGORY
        ArrayList<Category> categories = new PhraseDatabase(QuizActivity.this).getCategories(QuizActivity.this);
        //ADD RANDOM LỰA CHỌN
        questionItems.add(new Category(100, "Random Questions", "Random Questions", "Random Questions", R.drawable.img_beatiful));
        questionItems.addAll(categories);
        //SELECT QUESTIONS
        View dialogView = LayoutInflater.from(QuizActivity.this).inflate(R.layout.custom_choose_question, null);
		dialogBuilder = new AlertDialog.Builder(QuizActivity.this);
		dialogBuilder.setView(dialogView);
		chooseDialog = dialogBuilder.create();
		ListView listView = dialogView.findViewById(R.id.listLanguage);
		choiceAdapter = new CategoryAdapter(questionItems, QuizActivity.this);
		choiceAdapter.notifyDataSetChanged();
		listView.setAdapter(choiceAdapter);
        listView.setOnItemClickListener(questionChoiceListener);

        //QUẢNG CÁO
        loadInterstitialAd();
        adView = (AdView) findViewById(R.id.adView);
		AdRequest.Builder adBuilder = new AdRequest.Builder();
		AdRequest request = new AdRequest(adBuilder);
		adView.loadAd(request);
        //TITLE
		getSupportActionBar().setTitle(R.string.title_Quiz);
        // Runs last because it needs questions and all the views assigned above.
        loadNextQuestion();
	}
	//TITLE MENU
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_question, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home (up) item is handled here; every other menu item opens the category
		// chooser.
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		chooseDialog.show();
		return super.onOptionsItemSelected(item);
	}
	//NEXT CLICK LISTENER
	public View.OnClickListener nextClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RadioButton correctButton;
			RadioButton wrongButton1;
			RadioButton wrongButton2;
			RadioButton wrongButton3;
			// Each case treats the button at correctAnswerIndex as correct and colors it green. If
			// that button is not checked, the other three go to highlightCorrectAnswer. If no
			// button is checked at all, the answer counts as wrong.
			switch (correctAnswerIndex) {
				case 0:
					correctButton = answerButton0;
					wrongButton1 = answerButton1;
					wrongButton2 = answerButton2;
					wrongButton3 = answerButton3;
					correctButton.setTextColor(Color.GREEN);
					if (!correctButton.isChecked()) {
						playAnswerSound(false);
						highlightCorrectAnswer(wrongButton1, wrongButton2, wrongButton3);
					} else {
						score++;
						playAnswerSound(true);
					}
					break;
				case 1:
					correctButton = answerButton1;
					wrongButton1 = answerButton0;
					wrongButton2 = answerButton2;
					wrongButton3 = answerButton3;
					correctButton.setTextColor(Color.GREEN);
					if (!correctButton.isChecked()) {
						playAnswerSound(false);
						highlightCorrectAnswer(wrongButton1, wrongButton2, wrongButton3);
					} else {
						score++;
						playAnswerSound(true);
					}
					break;
				case 2:
					correctButton = answerButton2;
					wrongButton1 = answerButton0;
					wrongButton2 = answerButton1;
					wrongButton3 = answerButton3;
					correctButton.setTextColor(Color.GREEN);
					if (!correctButton.isChecked()) {
						playAnswerSound(false);
						highlightCorrectAnswer(wrongButton1, wrongButton2, wrongButton3);
					} else {
						score++;
						playAnswerSound(true);
					}
					break;
				case 3:
					correctButton = answerButton3;
					wrongButton1 = answerButton0;
					wrongButton2 = answerButton1;
					wrongButton3 = answerButton2;
					correctButton.setTextColor(Color.GREEN);
					if (!correctButton.isChecked()) {
						playAnswerSound(false);
						highlightCorrectAnswer(wrongButton1, wrongButton2, wrongButton3);
					} else {
						score++;
						playAnswerSound(true);
					}
					break;
			}
			// Example: answering question 20 raises the number to 21, which ends the round;
			// answers to questions 1 to 19 take the delayed branch.
			questionNumber++;
			if (questionNumber == 21) {
				playAnswerSound(true);
				questionNumber = 1;
				// Alert dialog
				AlertDialog.Builder dialogBuilder;
				dialogBuilder = new AlertDialog.Builder(QuizActivity.this);
				dialogBuilder.setIcon(R.mipmap.icon_app);
				dialogBuilder.setTitle("Your Score: "+ score +" /20");
				dialogBuilder.setCancelable(false);

				// Score bands: 0-4 fail, 5-9 medium, 10-14 good, 15-20 best. For example, a score
				// of 12 picks game_kha and result sound 3.
				if (score < 5) {
					dialogBuilder.setMessage(R.string.game_thua);
					playResultSound(1);
				}

				if (score >= 5 && score < 10) {
					dialogBuilder.setMessage(R.string.game_trungbinh);
					playResultSound(2);
				}

				if (score >= 10 && score < 15) {
					dialogBuilder.setMessage(R.string.game_kha);
					playResultSound(3);
				}

				if (score >= 15) {
					dialogBuilder.setMessage(R.string.game_gioi);
					playResultSound(4);
				}
				dialogBuilder.setPositiveButton("New Game", new NewGameClickListener(QuizActivity.this));
				dialogBuilder.setNegativeButton("Home", new ReturnToMainListener(QuizActivity.this));
				dialogBuilder.setNeutralButton("Rate For App", new RateClickListener(QuizActivity.this));
				dialogBuilder.show();
				// Score is cleared only after the title has been built from it. This branch posts
				// no next question; what follows depends on the dialog button pressed.
				score = 0;
			} else {
				//Pause screen after selecting an answer; Next takes no tap until the next question
				nextButton.setEnabled(false);
				// The one-second delay keeps the green and red marks visible before
				// loadNextQuestion resets the colors and re-enables Next.
				new Handler().postDelayed(new DelayedNextQuestion(), 1000);
			}
		}
	};
	//LOAD CÁC CÂU HỎI
	public final void loadNextQuestion() { // Clear the answer selection and load the next question
        // Clears the check and turns all four buttons black, so marks from the previous question
        // do not carry over.
        answerGroup.clearCheck();
        nextButton.setEnabled(true);

        answerButton0.setTextColor(Color.BLACK);
        answerButton1.setTextColor(Color.BLACK);
        answerButton2.setTextColor(Color.BLACK);
        answerButton3.setTextColor(Color.BLACK);

        // Loading question numbers
        numberOfQuestionsText.setText(CommonUtils.newBuilder("Question ").append(questionNumber).toString());

        // Randomly determines which radio button will have the correct answer
        correctAnswerIndex = new Random().nextInt(4);

        if (useRandomQuestions) {
			//SELECT RANDOM MẶC ĐỊNH QUESTION
			Context applicationContext = getApplicationContext();
			// In random mode, each question can come from a different category with id 1 to 25.
			questions = new PhraseDatabase(applicationContext).getPhrases(applicationContext, new Random().nextInt(25) + 1);
		}

        // Loop until a question not asked during the current quiz is found
        while (true) {
            // Each pass draws four distinct indices into questions. The index at position
            // correctAnswerIndex becomes the asked phrase, and the other three are distractors.
            // questions must hold at least four phrases, or the inner loop cannot finish. Example:
            // indices [7, 3, 12, 0] with correctAnswerIndex 2 shows the text of phrase 12, with
            // the translations of 7, 3, 12 and 0 on buttons 0 to 3.
            Random random = new Random();

            // Create a Vector of 4 distinct question indices
            Vector<Integer> indices = new Vector<Integer>();

            // Load the vector with 4 question indices
            while (indices.size() < 4) {
                // Generate a random numbers from 0 to questions.size()
                int randomLessonIndex = random.nextInt(questions.size());
                // Check for dublicates
                if (!indices.contains(randomLessonIndex)) {
                    // Add if not duplicate
                    indices.add(randomLessonIndex);
                }
            }

            // Create question
            questionText.setText(questions.get(indices.get(correctAnswerIndex)).text);

            // Update choices displayed on radio buttons
            answerButton0.setText(questions.get(indices.get(FIRST_INDEX)).translation);
            answerButton1.setText(questions.get(indices.get(FIRST_INDEX + 1)).translation);
            answerButton2.setText(questions.get(indices.get(FIRST_INDEX + 2)).translation);
            answerButton3.setText(questions.get(indices.get(FIRST_INDEX + 3)).translation);
			//indices là 1 vector, khi get vị trí của nó trả về vị trí của questions
            currentAnswerIndex = indices.get(correctAnswerIndex);

            // Check if the question is already asked if it is, loop else, set variables and break
			//Kiểm tra trong mảng câu hỏi đã hỏi đên câu hỏi hiện tại chưa
            if (!askedIds.contains(questions.get(currentAnswerIndex).id)) {
				//Neu chua thi add them
                askedIds.add(questions.get(currentAnswerIndex).id);
                // Only an unasked phrase ends the loop; an already-asked one causes a fresh draw
                // of all four indices, which overwrites the texts set above.
                break;
            }
        }


		//Kiểm tra số lượng câu hỏi của lesson
        if (askedIds.size()>= questions.size()){
        	// Once askedIds is as large as the phrase list, it is emptied so that phrases can be
        	// asked again.
        	askedIds.clear();
		}

    }
	//QUẢNG CÁO FULL SCREEN
	public final void loadInterstitialAd() {
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		adRequest = new AdRequest(adRequestBuilder);
		// Loading is asynchronous: interstitialAd stays unset until onAdLoaded fires, and is set
		// to null when loading fails.
		InterstitialAd.load(this, getString(R.string.interstitial_full_screen), adRequest,
				new AdLoadCallback() {
					@Override
					public void onAdLoaded(Object o) {
						interstitialAd = (InterstitialAd) o;
						Log.i("ContentValues", "onAdLoaded");
					}
					@Override
					public void onAdFailedToLoad(AdError loadAdError) {
						Log.d("ContentValues", loadAdError.toString());
						interstitialAd = null;
					}
				});
	}
	@Override
	public void onDestroy() {
		// The banner gets the activity's lifecycle events so it can pause, resume and free its
		// resources along with the screen.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	@Override
	public void onResume() {
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
	}
	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}
	//SELECT QUESTION LISTENER
	public AdapterView.OnItemClickListener questionChoiceListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes the adapter's items, which are questionItems in the same order, so
			// position 0 is the Random Questions entry.
			int categoryId = choiceAdapter.items.get(position).id;
			PhraseDatabase phraseDatabase = new PhraseDatabase(getApplicationContext());
			if (categoryId == 100) {
				//SELECT RANDOM MẶC ĐỊNH QUESTION
				Context applicationContext = getApplicationContext();
				questions = new PhraseDatabase(applicationContext).getPhrases(applicationContext, new Random().nextInt(25) + 1);
				useRandomQuestions = true;
			}else {
				questions = phraseDatabase.getPhrases(getApplicationContext(), categoryId);
				useRandomQuestions = false;
			}
			// Resetting these fields starts a new 20-question round in the chosen category.
			askedIds.clear();
			score = 0;
			questionNumber = 1;
			loadNextQuestion();
			chooseDialog.dismiss();
		}
	};
	//ÂM THANH KẾT QUẢ
	public final void playResultSound(int kind) {
		// kind 1 to 4 comes from the score bands in the Next listener, from worst to best.
		switch (kind){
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
		// The completion callback frees each player after a single playback; the field still
		// refers to it afterwards.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
	}
	//ÂM THANH ĐÚNG SAI
	public final void playAnswerSound(boolean win){
		if (win){
			mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.question_right);
		}else{
			mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.question_wrong);
		}
		mediaPlayer.start();
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
	}

	//THAY ĐỔI MÀU ĐÁP ÁN
	public final void highlightCorrectAnswer(RadioButton wrongButton1, RadioButton wrongButton2, RadioButton wrongButton3) {
		// Only the checked wrong button turns red; if nothing was checked, the green correct
		// answer is the only mark.
		if (wrongButton1.isChecked()) {
			wrongButton1.setTextColor(Color.RED);
		} else if (wrongButton2.isChecked()) {
			wrongButton2.setTextColor(Color.RED);
		} else if (wrongButton3.isChecked()) {
			wrongButton3.setTextColor(Color.RED);
		}
	}
	/**
	 * Posted by the Next listener with a one-second delay from a handler made on the main thread,
	 * so it runs there and can update the views directly.
	 */
	public class DelayedNextQuestion implements Runnable {
		@Override
		public void run() {
			loadNextQuestion();
		}
	}
}
