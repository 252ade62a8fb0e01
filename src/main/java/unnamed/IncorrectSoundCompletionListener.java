/*
 * Frees a media player as soon as its "incorrect" sound finishes, so a player made for one short
 * sound does not keep its native resources; it must not be used after this.
 */
package unnamed;

import android.media.MediaPlayer;

import com.landeza.language.activity.ArrangeActivity;

/** Releases the "incorrect" sound's player when it ends. */
public class IncorrectSoundCompletionListener implements MediaPlayer.OnCompletionListener {
    public final ArrangeActivity activity;

    public IncorrectSoundCompletionListener(ArrangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
    }
}
