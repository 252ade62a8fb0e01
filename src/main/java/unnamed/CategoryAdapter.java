/*
 * Fills the rows of the topic list from a list of topics, setting each row's image and three texts
 * from the topic at that position.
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

public class CategoryAdapter extends ArrayAdapter<Category> {
    public ArrayList<Category> items;

    public CategoryAdapter(ArrayList<Category> items, Context context) {
        super(context, 0, items);
        this.items = items;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflates a new row only when the list offers none to recycle; a recycled row has every
        // field overwritten below, so no text or image from an earlier topic stays on it.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.row_category, parent, false);
        }
        Category category = items.get(position);
        ((ImageView) view.findViewById(R.id.imgCategory)).setImageResource(category.imageResId);
        ((TextView) view.findViewById(R.id.txtName)).setText(category.name);
        ((TextView) view.findViewById(R.id.txtUkrainian)).setText(category.ukrainian);
        ((TextView) view.findViewById(R.id.txtPhonetic)).setText(category.phonetic);
        return view;
    }
}
