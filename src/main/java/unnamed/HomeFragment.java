/*
 * Builds the home list of topics from the phrase database. A tap on a row starts the phrase screen
 * with that topic's name and id as extras.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.landeza.language.R;
import com.landeza.language.activity.ViActivity;

/**
 * Lists the topics; a tap opens the topic's phrases.
 */
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // getCategories opens and closes the database itself, so the topics are read once, when
        // the view is made, and are not refreshed afterwards.
        CategoryAdapter adapter = new CategoryAdapter(new PhraseDatabase(getContext()).getCategories(getContext()), getContext());
        ListView listView = view.findViewById(R.id.lvCategory);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, row, position, id) -> {
            // Looks the topic up by position in the adapter's own list, the same list the rows are
            // drawn from.
            Category category = adapter.items.get(position);
            Intent intent = new Intent(getContext(), ViActivity.class);
            intent.putExtra("NAME_ITEM", category.name);
            intent.putExtra("ID_CATEGORY", category.id);
            startActivity(intent);
        });
        return view;
    }
}
