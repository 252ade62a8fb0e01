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

public class LanguageOptionAdapter extends BaseAdapter {
    public ArrayList<LanguageOption> items;
    public final Context context;

    public LanguageOptionAdapter(ArrayList<LanguageOption> items, Context context) {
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
        return items.get(position).languageId;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.row_language, parent, false);
        }
        LanguageOption option = items.get(position);
        ((ImageView) view.findViewById(R.id.imgFlag)).setImageResource(option.flagResId);
        ((TextView) view.findViewById(R.id.txtName)).setText(option.name);
        return view;
    }
}
