/*
 * Starts speech recognition with the language forced to uk-UA, so it listens for Ukrainian rather
 * than the device default; the result returns to Talk under code 116.
 */
package unnamed;

import android.view.View;

import com.landeza.language.activity.TalkActivity;

/** Talk's speak button: starts speech recognition in Ukrainian. */
public class TalkButtonListener implements View.OnClickListener {
    public final TalkActivity activity;

    public TalkButtonListener(TalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SpeakClickListener.startRecognition(activity, "uk-UA");
    }
}
