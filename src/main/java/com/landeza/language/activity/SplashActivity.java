/*
 * Shows a shimmering title for two seconds, then opens ChooseLanguageActivity and finishes itself,
 * so Back does not return to the splash screen.
 */
package com.landeza.language.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.landeza.language.R;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

public class SplashActivity extends AppCompatActivity {

	public ShimmerTextView shimmerText;
	public Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		shimmerText = (ShimmerTextView) findViewById(R.id.shimmer_tv);
		new Shimmer().start(shimmerText);
		// OpenLanguageChooser runs on the main thread after 2000 ms unless onDestroy removes it
		// first.
		handler.postDelayed(new OpenLanguageChooser(), 2000);
	}

	@Override
	public void onDestroy() {
		// Leaving within the 2 seconds opens nothing afterwards.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	public class OpenLanguageChooser implements Runnable {
		@Override
		public void run() {
			Intent intent = new Intent(SplashActivity.this, ChooseLanguageActivity.class);
			// Passes FROM_MAIN with the value 0 to ChooseLanguageActivity.
			intent.putExtra("FROM_MAIN",0);
			startActivity(intent);
			finish();
		}
	}
}
