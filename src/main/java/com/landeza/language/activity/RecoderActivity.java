/*
 * Shows one phrase with its translation and phonetic spelling, lets the user record and replay
 * their voice, and scores a spoken answer. onCreate reads the Phrase passed under
 * "BUNDLE"/"ITEM_NOW" and asks for microphone and storage permission. It also wires the buttons to
 * listener classes that receive this activity. A speech recognition result arriving with request
 * code 116 is compared with the expected translation by similarityScore and shown as a 0 to 10
 * score. playRecording calls stopPlayback before it creates a new player, and onDestroy calls
 * stopPlayback as well.
 */
package com.landeza.language.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.landeza.language.R;

import java.io.File;
import java.util.ArrayList;

import unnamed.CommonUtils;
import unnamed.ConnectivityChecker;
import unnamed.ActivityRecordClickListener;
import unnamed.CloseClickListener;
import unnamed.MicClickListener;
import unnamed.NegativeClickListener;
import unnamed.PlaybackCompletionListener;
import unnamed.PlayClickListener;
import unnamed.PositiveClickListener;
import unnamed.Phrase;
import unnamed.RecordClickListener;
import unnamed.SpeakClickListener;

public class RecoderActivity extends AppCompatActivity{
	/**
	 * Index of the first permission result; similarityScore also uses it as the zero row and
	 * column test.
	 */
	public static final int ZERO_CODE = 0;
	public String phonetic;
	public Phrase currentItem =new Phrase();
	public boolean isRecording = false;
	public boolean hasRecorded = false;
	public MediaPlayer mediaPlayer;
	public MediaRecorder recorder;
	/**
	 * Absolute path of the recording file that playRecording reads.
	 */
	public String recordingFilePath;
	public AnimationDrawable micAnimation;
	public ImageView recordImage, playButton, speakButton, closeImage, volumeImage, microImage;
	public TextView japaneseText, vietnameseText, googleScoreText, yourScoreText, apiText;
	/**
	 * Recognition results are scored against the translation, not against the displayed phrase
	 * text.
	 */
	public String expectedText;
	public AdView adView;

	public String[] requiredPermissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recoder);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			// Request code 200 is matched in onRequestPermissionsResult. Below Android 6
			// permissions are granted at install time, so no request is made.
			requestPermissions(requiredPermissions,200);
		}
		File downloadsDir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
		// Fixed file name inside the app-specific external Music directory.
		recordingFilePath = new File(downloadsDir, "temp_recording.3gp").getAbsolutePath();
		getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorRecoder));
		apiText = (TextView) findViewById(R.id.txtTranAPI);
		japaneseText = (TextView) findViewById(R.id.txtJapanese);
		vietnameseText = (TextView) findViewById(R.id.txtVietNam);
		googleScoreText = (TextView) findViewById(R.id.txtScoreGoogle);
		yourScoreText = (TextView) findViewById(R.id.txtYourScore);
		// The score labels stay hidden until a recognition result arrives in onActivityResult.
		googleScoreText.setVisibility(View.GONE);
		yourScoreText.setVisibility(View.GONE);
		closeImage = (ImageView)findViewById(R.id.imgClose);
		volumeImage = (ImageView)findViewById(R.id.imgVolume);
		microImage = (ImageView)findViewById(R.id.imgMicro);
		microImage.setBackgroundResource(R.drawable.img_beatiful2);
		Animation aniShake = AnimationUtils.loadAnimation(this, R.anim.shake);
		microImage.setOnClickListener(new MicClickListener(this,aniShake));
		recordImage = (ImageView) findViewById(R.id.btnRecoder);
		playButton = (ImageView) findViewById(R.id.btnPlay);
		speakButton = (ImageView) findViewById(R.id.btnSpeak);
		
		speakButton.setOnClickListener(new SpeakClickListener(this));
       
		//LẤY INTEXT
		Bundle bundle = getIntent().getBundleExtra("BUNDLE");
		// The caller must put a Phrase under "ITEM_NOW" inside a "BUNDLE" extra; without it bundle
		// is null and this line throws.
		currentItem = (Phrase) bundle.getSerializable("ITEM_NOW");
		// For the phonetic spelling "diakuiu" this gives "/diakuiu/".
		phonetic = CommonUtils.newBuilder("/").append(currentItem.phonetic).append("/").toString();
		japaneseText.setText(currentItem.text);
		vietnameseText.setText(currentItem.translation);
		apiText.setText(phonetic);
		expectedText = currentItem.translation;

        closeImage.setOnClickListener(new CloseClickListener(this));
        recordImage.setOnClickListener(new RecordClickListener(this));
        playButton.setOnClickListener(new PlayClickListener(this));
        volumeImage.setOnClickListener(new ActivityRecordClickListener(this));
        adView = (AdView) findViewById(R.id.adView);
		AdRequest.Builder adBuilder = new AdRequest.Builder();
		AdRequest adRequest = new AdRequest(adBuilder);
		adView.loadAd(adRequest);
        // The banner is made visible only when ConnectivityChecker reports a connection; otherwise
        // it keeps the visibility set in the layout.
        if (ConnectivityChecker.isConnected(this)){
            adView.setVisibility(View.VISIBLE);
        }
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode)
		{
			case 200:
			{
				// Only the first result, RECORD_AUDIO, is checked. If it is denied, or the request
				// was interrupted and grantResults is empty, a dialog that cannot be cancelled
				// explains both permissions.
				if (grantResults.length > 0 && grantResults[ZERO_CODE] == PackageManager.PERMISSION_GRANTED)
				{
					// do nothing.
				}
				else
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("Note");
					builder.setMessage("This app must have permission for recoder and save file recoder to your phone! You must allow 2 permission!")
						.setCancelable(false)
						.setNegativeButton("OK", new NegativeClickListener(this))
						.setPositiveButton("Cancel", new PositiveClickListener(this));
					builder.create().show();
				}
			}
		}
	}
	// Score from 0 to 10 based on the Levenshtein distance between the two texts
	public static int similarityScore(String expectedText, String testText)
	{
		// dp[i][j] is the edit distance between the first i characters of expectedText and the
		// first j characters of testText. Row 0 and column 0 hold plain insertion or deletion
		// counts.
		int[][] dp = new int[expectedText.length() + 1][testText.length() + 1];

		for (int i = 0; i <= expectedText.length(); i++)
		{
			for (int j = 0; j <= testText.length(); j++)
			{
				if (i == ZERO_CODE)
					dp[i][j] = j;
				else if (j == ZERO_CODE)
					dp[i][j] = i;
				else if (expectedText.charAt(i - 1) == testText.charAt(j - 1))
					dp[i][j] = dp[i - 1][j - 1];
				else
					dp[i][j] = Math.min(dp[i][j - 1], Math.min(dp[i - 1][j], dp[i - 1][j - 1])) + 1;
			}
		}
		// The distance becomes a share of the longer length. Example: "abc" against "abd" has
		// distance 1, so (3 - 1) / 3 * 10 = 6.67, which rounds to 7. Two empty strings give 0/0,
		// which is NaN, and Math.round returns 0 for NaN.
		return Math.round(
			((float)Math.max(expectedText.length(), testText.length()) - dp[expectedText.length()][testText.length()])
				/ (float)Math.max(expectedText.length(), testText.length()) * 10.0f);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// 116 is the speech recognition request code. The first hypothesis in EXTRA_RESULTS is
			// the one scored, both in the toast and in googleScoreText.
			case 116: {
				if (resultCode == RESULT_OK && null != data) {
					ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
					Toast.makeText(this, CommonUtils.newBuilder("You spoken: ").append(result.get(0))
						.append("\n Score = ").append(similarityScore(expectedText, result.get(0))).toString(), Toast.LENGTH_SHORT).show();
					googleScoreText.setVisibility(View.VISIBLE);
					yourScoreText.setVisibility(View.VISIBLE);
					googleScoreText.setText(CommonUtils.newBuilder("").append(similarityScore(expectedText, result.get(0))).toString());
					microImage.setBackgroundResource(R.drawable.img_beatiful);
				}
				break;
			}
		}
	}


    @Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}

		// Releases any playing recording so the player does not outlive the activity.
		stopPlayback();
		super.onDestroy();
	}

	@Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

	@Override
	public void onResume() {
        if (adView != null) {
            adView.resume();
        }
	    super.onResume();
	}
    public final void stopPlayback() {
        // The null check makes this do nothing when no player exists, and clearing the field stops
        // a released player from being used again.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
	/**
	 * Static and given the activity so that listener classes can call it. It stops any current
	 * playback, then plays the file at recordingFilePath; the completion listener also receives
	 * the activity.
	 */
	public static void playRecording(final RecoderActivity activity) {
		activity.stopPlayback();
		activity.playButton.setEnabled(true);
		activity.mediaPlayer = new MediaPlayer();

		try {
			activity.mediaPlayer.setDataSource(activity.recordingFilePath);
			activity.mediaPlayer.prepare();
			activity.mediaPlayer.start();
			activity.playButton.setImageResource(R.drawable.ic_pause_footer);
			activity.volumeImage.setImageResource(R.drawable.ic_action_volume_up);
			activity.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(activity));
		} catch (Exception e) {
			activity.playButton.setImageResource(R.drawable.ic_play_footer);
			Toast.makeText(activity, "Please record your voice fisrt...", Toast.LENGTH_SHORT).show();
		}
	}
}
