package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.landeza.language.R;

import java.util.ArrayList;

/**
 * Rows of phrases. It keeps its own copy of the list, which the search replaces in place. A
 * selected phrase shows its button panel.
 */
public class PhraseAdapter extends ArrayAdapter<Phrase> {
    public ArrayList<Phrase> items;

    public PhraseAdapter(ArrayList<Phrase> items, Context context) {
        super(context, 0, items = new ArrayList<>(items));
        this.items = items;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.row_phrase, parent, false);
        }
        Phrase phrase = items.get(position);
        ((TextView) view.findViewById(R.id.txtText)).setText(phrase.text);
        ((TextView) view.findViewById(R.id.txtPhonetic)).setText("/" + phrase.phonetic + "/");
        ((TextView) view.findViewById(R.id.txtTranslation)).setText(phrase.translation);
        view.findViewById(R.id.layout_Hide).setVisibility(phrase.selected ? View.VISIBLE : View.GONE);
        return view;
    }
}
