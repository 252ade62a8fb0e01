package unnamed;

import android.content.Intent;
import android.view.View;

import com.landeza.language.activity.ChooseLanguageActivity;
import com.landeza.language.activity.MainActivity;

/**
 * Next: opens the home screen in the chosen language as a fresh task, so that no home screen in
 * the old language stays behind it, and leaves the language screen.
 */
public class NextButtonClickListener implements View.OnClickListener {
    public final ChooseLanguageActivity activity;

    public NextButtonClickListener(ChooseLanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }
}
