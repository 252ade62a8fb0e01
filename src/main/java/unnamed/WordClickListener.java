package unnamed;

import android.view.View;
import android.widget.TextView;

import com.landeza.language.activity.ArrangeActivity;

/** A choice in Arrange: checks it against the next expected piece. */
public class WordClickListener implements View.OnClickListener {
    public final ArrangeActivity activity;
    public final TextView view;

    public WordClickListener(ArrangeActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View clicked) {
        activity.checkAnswer(view);
    }
}
