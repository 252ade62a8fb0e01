/*
 * Fills the rows of the language list, showing each option's flag and name from the option at that
 * position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landeza.language.R;

import java.util.ArrayList;

public class LanguageOptionAdapter extends ArrayAdapter<LanguageOption> {
    public ArrayList<LanguageOption> items;

    public LanguageOptionAdapter(ArrayList<LanguageOption> items, Context context) {
        super(context, 0, items);
        this.items = items;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflates a new row only when none is offered for reuse; a recycled row gets both its
        // flag and its name overwritten below, so nothing from an earlier option shows.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.row_language, parent, false);
        }
        LanguageOption option = items.get(position);
        ((ImageView) view.findViewById(R.id.imgFlag)).setImageResource(option.flagResId);
        ((TextView) view.findViewById(R.id.txtName)).setText(option.name);
        return view;
    }
}
