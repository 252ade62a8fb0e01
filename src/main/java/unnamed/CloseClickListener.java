/*
 * Finishes the recorder screen when its close icon is tapped; nothing is saved or released here,
 * so any cleanup rests on the activity's own lifecycle.
 */
package unnamed;

import android.view.View;

import com.landeza.language.activity.RecoderActivity;

/** The recorder's close icon: leaves the screen. */
public class CloseClickListener implements View.OnClickListener {
    public final RecoderActivity activity;

    public CloseClickListener(RecoderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
