/*
 * Launches the platform speech recognizer in free-form mode. The static helper is shared with the
 * mic and Talk buttons, and the result reaches the calling activity's result callback under
 * request code 116.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;

import com.landeza.language.activity.RecoderActivity;

/** The recorder's speak button: starts speech recognition, whose result comes back as 116. */
public class SpeakClickListener implements View.OnClickListener {
    public final RecoderActivity activity;

    public SpeakClickListener(RecoderActivity activity) {
        this.activity = activity;
    }

    /** A null language leaves the recognizer's default. */
    public static void startRecognition(Activity activity, String language) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Free-form suits spoken phrases rather than short search queries.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        if (language != null) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
        }
        // Results come back under code 116, so the caller's result handling must check for that
        // code to get the transcript.
        activity.startActivityForResult(intent, 116);
    }

    @Override
    public void onClick(View view) {
        startRecognition(activity, null);
    }
}
