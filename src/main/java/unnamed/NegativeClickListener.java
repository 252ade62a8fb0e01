/*
 * Asks the system again for the recorder's required permissions under request code 200, so the
 * answer arrives in the activity's permission result callback with that code.
 */
package unnamed;

import android.content.DialogInterface;

import com.landeza.language.activity.RecoderActivity;

/** "OK" in the permission note: asks for the permissions again. */
public class NegativeClickListener implements DialogInterface.OnClickListener {
    public final RecoderActivity activity;

    public NegativeClickListener(RecoderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.requestPermissions(activity.requiredPermissions, 200);
    }
}
