/*
 * Plays the current phrase's sound when the recorder's volume icon is tapped. Whatever the
 * activity was playing is stopped first. The new player is stored on the activity and given a
 * listener that resets the icons when it ends.
 */
package unnamed;

import android.media.MediaPlayer;
import android.view.View;

import com.landeza.language.activity.RecoderActivity;

/** The recorder's volume icon: plays the phrase's own sound. */
public class ActivityRecordClickListener implements View.OnClickListener {
    public final RecoderActivity activity;

    public ActivityRecordClickListener(RecoderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.stopPlayback();
        activity.mediaPlayer = MediaPlayer.create(activity, activity.currentItem.sound);
        activity.mediaPlayer.start();
        activity.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(activity));
    }
}
