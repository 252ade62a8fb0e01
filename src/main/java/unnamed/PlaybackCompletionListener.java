/*
 * When a player finishes, puts the recorder's play button and volume icon back to their idle
 * drawables. It works for any player it is attached to as the completion listener.
 */
package unnamed;

import android.media.MediaPlayer;

import com.landeza.language.R;
import com.landeza.language.activity.RecoderActivity;

/** Resets the play and volume icons when playback ends. */
public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final RecoderActivity activity;

    public PlaybackCompletionListener(RecoderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.playButton.setImageResource(R.drawable.ic_play_footer);
        activity.volumeImage.setImageResource(R.drawable.ic_volume2);
    }
}
