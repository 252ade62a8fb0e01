package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landeza.language.R;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {
    public ArrayList<Category> items;
    public final Context context;

    public CategoryAdapter(ArrayList<Category> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.row_category, parent, false);
        }
        Category category = items.get(position);
        ((ImageView) view.findViewById(R.id.imgCategory)).setImageResource(category.imageResId);
        ((TextView) view.findViewById(R.id.txtName)).setText(category.name);
        ((TextView) view.findViewById(R.id.txtUkrainian)).setText(category.ukrainian);
        ((TextView) view.findViewById(R.id.txtPhonetic)).setText(category.phonetic);
        return view;
    }
}
