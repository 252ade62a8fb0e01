/*
 * Frees Talk's phrase player as soon as its sound finishes, so each one-shot player gives back its
 * native resources; it must not be used after this.
 */
package unnamed;

import android.media.MediaPlayer;

import com.landeza.language.activity.TalkActivity;

/** Releases Talk's phrase player when it ends. */
public class SpeechCompletionListener implements MediaPlayer.OnCompletionListener {
    public final TalkActivity activity;

    public SpeechCompletionListener(TalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
    }
}
