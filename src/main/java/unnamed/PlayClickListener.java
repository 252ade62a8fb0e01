/*
 * Hands each tap to RecoderActivity.playRecording together with this listener's activity; the
 * listener holds no playback state of its own.
 */
package unnamed;

import android.view.View;

import com.landeza.language.activity.RecoderActivity;

/** The play button: plays the recording back. */
public class PlayClickListener implements View.OnClickListener {
    public final RecoderActivity activity;

    public PlayClickListener(RecoderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        RecoderActivity.playRecording(activity);
    }
}
