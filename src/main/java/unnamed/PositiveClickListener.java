/*
 * Finishes the recorder screen when this button of the permission note is pressed, so the recorder
 * does not stay open without its permissions.
 */
package unnamed;

import android.content.DialogInterface;

import com.landeza.language.activity.RecoderActivity;

/** "Cancel" in the permission note: closes the recorder. */
public class PositiveClickListener implements DialogInterface.OnClickListener {
    public final RecoderActivity activity;

    public PositiveClickListener(RecoderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
