/*
 * Shakes the tapped view, then starts free-form speech recognition in the recognizer's default
 * language. The result returns to the recorder activity under request code 116.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.landeza.language.activity.RecoderActivity;

/** The recorder's mic: shakes, then starts speech recognition. */
public class MicClickListener implements View.OnClickListener {
    public final RecoderActivity activity;
    public final Animation shake;

    public MicClickListener(RecoderActivity activity, Animation shake) {
        this.activity = activity;
        this.shake = shake;
    }

    @Override
    public void onClick(View view) {
        view.startAnimation(shake);
        SpeakClickListener.startRecognition(activity, null);
    }
}
