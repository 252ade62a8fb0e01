/*
 * Hands each tap to the Talk activity's playQuestionSound, so the teacher image replays the
 * current question.
 */
package unnamed;

import android.view.View;

import com.landeza.language.activity.TalkActivity;

/** Talk's teacher image: replays the phrase. */
public class TeacherClickListener implements View.OnClickListener {
    public final TalkActivity activity;

    public TeacherClickListener(TalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.playQuestionSound();
    }
}
