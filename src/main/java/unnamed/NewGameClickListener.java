/*
 * Restarts the current game by starting a new instance of the activity's own class and then
 * finishing the old one; the new intent carries no extras from the old screen.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** "New Game" in the result dialogs: starts the same game afresh. */
public class NewGameClickListener implements DialogInterface.OnClickListener {
    public final AppCompatActivity activity;

    public NewGameClickListener(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity, activity.getClass()));
        activity.finish();
    }
}
