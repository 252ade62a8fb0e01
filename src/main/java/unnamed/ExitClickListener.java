/*
 * Dismisses the exit dialog and then finishes the home screen; dismissing first keeps the dialog's
 * window from outliving the activity that owns it.
 */
package unnamed;

import android.view.View;

import com.landeza.language.activity.MainActivity;

/** Exit in the exit dialog: leaves the app. */
public class ExitClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ExitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.exitDialog.dismiss();
        activity.finish();
    }
}
