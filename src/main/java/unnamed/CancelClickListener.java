/*
 * Closes the home screen's exit dialog on a tap and leaves the activity running; the exit button
 * is the one that also finishes it.
 */
package unnamed;

import android.view.View;

import com.landeza.language.activity.MainActivity;

/** Cancel in the exit dialog: closes the dialog. */
public class CancelClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public CancelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.exitDialog.dismiss();
    }
}
