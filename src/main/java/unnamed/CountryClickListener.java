/*
 * Shows the language dialog on a tap; the dialog must already be built on the activity before the
 * first tap, or the call fails.
 */
package unnamed;

import android.view.View;

import com.landeza.language.activity.ChooseLanguageActivity;

/** The flag: shows the language list. */
public class CountryClickListener implements View.OnClickListener {
    public final ChooseLanguageActivity activity;

    public CountryClickListener(ChooseLanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.languageDialog.show();
    }
}
