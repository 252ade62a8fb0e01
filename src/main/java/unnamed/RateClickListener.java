/*
 * Opens the app's store listing through a market URI built from the package name. View taps and
 * dialog buttons both end up in the view callback.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/** Opens this app's store page, from the exit dialog's Rate text or a result dialog's button. */
public class RateClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public final Activity activity;

    public RateClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(CommonUtils.newBuilder("market://details?id=").append(activity.getPackageName()).toString()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Unable to find market app", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The view argument is never read, so null is passed; the cast picks the view overload
        // instead of calling this method again.
        onClick((View) null);
    }
}
