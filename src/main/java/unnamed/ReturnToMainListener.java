/*
 * Dialog click handler that leaves the given activity and returns to MainActivity with a slide
 * animation, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.landeza.language.R;
import com.landeza.language.activity.MainActivity;

public class ReturnToMainListener implements DialogInterface.OnClickListener {

    public final AppCompatActivity activity;

    public ReturnToMainListener(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick (DialogInterface dialog, int which) {
        this.activity.startActivity(new Intent(this.activity, MainActivity.class));
        this.activity.finish();
        // Set right after finish so these enter and exit animations replace the default
        // transition.
        this.activity.overridePendingTransition(R.anim.trans_left_to_right, R.anim.trans_right_to_left);
    }

}
