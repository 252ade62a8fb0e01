/*
 * Replays the current question's sound through the arrange activity's playSound. The question is
 * read at tap time, so the replay follows question changes.
 */
package unnamed;

import android.view.View;

import com.landeza.language.activity.ArrangeActivity;

/** Arrange's sound button: replays the phrase. */
public class SoundClickListener implements View.OnClickListener {
    public final ArrangeActivity activity;

    public SoundClickListener(ArrangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.playSound(activity.currentQuestion.sound);
    }
}
