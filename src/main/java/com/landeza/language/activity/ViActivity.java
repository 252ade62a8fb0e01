/*
 * Lists the phrases of one category, chosen by the ID_CATEGORY extra, with a search box that
 * filters by text or translation while ignoring accents and case. Tapping a row expands its hidden
 * panel, plays its audio when the row becomes selected, and wires the panel's play, copy and
 * record buttons. A long press or the copy button opens a popup that copies the text or the
 * translation of the row at selectedPosition. data keeps the loaded list, and filtering rebuilds
 * the adapter's items from it. A banner ad loads in onCreate and follows the activity's pause,
 * resume and destroy.
 */
package com.landeza.language.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.landeza.language.R;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.regex.Pattern;

import unnamed.ConnectivityChecker;
import unnamed.Phrase;
import unnamed.PhraseAdapter;
import unnamed.PhraseDatabase;

public class ViActivity extends AppCompatActivity {

    public ListView listView;
    public PhraseAdapter customListAdapter;
    /**
     * The full list loaded in onCreate; each search result is rebuilt from it.
     */
    public ArrayList<Phrase> data;
    /**
     * A single player shared by the play button and auto-play; it is stopped and released before a
     * new one is created, and again in onDestroy.
     */
    public MediaPlayer mp;
    // ads
    public AdView adView;
    /**
     * Position in customListAdapter.items of the last tapped or long-pressed row; the popup's copy
     * actions read it.
     */
    public int selectedPosition;




    /**
     * Submitting does nothing extra, because filtering already runs on every text change.
     */
    public SearchView.OnQueryTextListener searchListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            // The query, the phrase and its translation are stripped of diacritics and lowercased.
            s = ViActivity.this.removeDiacritics(s).toLowerCase();
            ArrayList<Phrase> newData = new ArrayList();
            // An empty query brings every phrase back into the adapter.
            if (s == null || s.length() == 0) {
                customListAdapter.items.clear();
                customListAdapter.items.addAll(data);
                ViActivity.this.customListAdapter.notifyDataSetChanged();
            } else {
                Iterator it = data.iterator();
                while (it.hasNext()) {
                    Phrase vocabulary = (Phrase) it.next();
                    // For example, the query "chao" matches a phrase whose translation is "Chào",
                    // since both reduce to the same lowercase text without the accent.
                    if (ViActivity.this.removeDiacritics(vocabulary.translation).toLowerCase().contains(s) || ViActivity.this.removeDiacritics(vocabulary.text).toLowerCase().contains(s)) {
                        newData.add(vocabulary);
                    }
                }
                // The adapter's list is refilled in place and the adapter is notified, so the
                // ListView redraws the matches in data order.
                customListAdapter.items.clear();
                customListAdapter.items.addAll(newData);
                customListAdapter.notifyDataSetChanged();
            }
            return false;
        }
    };

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        // selectedPosition is recorded first, so a popup copy started from this row reads the
        // right item.
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
            selectedPosition = arg2;
            Phrase item = customListAdapter.items.get(arg2);
            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.layout_Hide);
            ImageButton play = (ImageButton) view.findViewById(R.id.imgSound);
            ImageButton copy = (ImageButton) view.findViewById(R.id.imgCopy);
            ImageButton recoder = view.findViewById(R.id.imgRecoder);
            // Each tap toggles the row's hidden panel.
            if (layout.getVisibility() == View.GONE) {
                layout.setVisibility(View.VISIBLE);
            } else {
                layout.setVisibility(View.GONE);
            }
            // The panel buttons are rewired on every tap and capture this row's item and view.
            recoder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // RecoderActivity receives the phrase serialized under ITEM_NOW inside a
                    // bundle that is stored as the BUNDLE extra.
                    bundle.putSerializable("ITEM_NOW", item);
                    Intent intentRecoder = new Intent(getApplicationContext(), RecoderActivity.class);
                    intentRecoder.putExtra("BUNDLE", bundle);
                    startActivity(intentRecoder);
                }
            });

            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any earlier playback is stopped and released first, so only one player
                    // exists at a time.
                    if (mp != null) {
                        mp.stop();
                        mp.release();
                        mp = null;
                    }
                    mp = MediaPlayer.create(getApplicationContext(), item.sound);
                    mp.start();
                    // The icon shows ic_volume_play while the sound plays and switches back to
                    // ic_volume2 when it completes.
                    play.setBackgroundResource(R.drawable.ic_volume_play);
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            play.setBackgroundResource(R.drawable.ic_volume2);
                        }
                    });
                }
            });
            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCopyMenu(ViActivity.this, view);
                }
            });
            // A row that is not yet selected plays its sound and becomes the selected row; tapping
            // a row that is already selected only deselects it, with no sound.
            if (!item.selected) {
                if (mp != null) {
                    mp.stop();
                    mp.release();
                    mp = null;
                }
                mp = MediaPlayer.create(getApplicationContext(), item.sound);
                mp.start();
                play.setBackgroundResource(R.drawable.ic_volume_play);
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        play.setBackgroundResource(R.drawable.ic_volume2);
                    }
                });
                item.selected = true;
                ArrayList<Phrase>  list = customListAdapter.items;
                // Every other row is unselected, so at most one row in items has selected set.
                for (int i = 0; i < list.size(); i++) {
                    if (i != arg2) {
                        list.get(i).selected = false;
                    }
                }
            } else {
                item.selected = false;
            }
            // Redrawing lets the adapter show the new selected flags.
            customListAdapter.notifyDataSetChanged();
        }
    };

    /**
     * A long press also records the row, so the popup's choice copies from it.
     */
    public AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
            selectedPosition = arg2;
            showCopyMenu(ViActivity.this, view);
            return false;
        }
    };

    public PopupMenu.OnMenuItemClickListener popupItemListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // copyEnglish copies the text and copyVietnam copies the translation. Other ids are
            // ignored, and true is returned in every case.
            switch (menuItem.getItemId()) {
                case R.id.copyEnglish:
                    copyToClipboard(ViActivity.this, customListAdapter.items.get(selectedPosition).text);
                    break;
                case R.id.copyVietnam:
                    copyToClipboard(ViActivity.this, customListAdapter.items.get(selectedPosition).translation);
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Inflates menu_copy into a popup anchored to the row view and sends its clicks to
     * popupItemListener.
     */
    public static void showCopyMenu(ViActivity activity, View view) {
        Objects.requireNonNull(activity);
        PopupMenu popup = new PopupMenu(activity, view);
        activity.getMenuInflater().inflate(R.menu.menu_copy, popup.getMenu());
        popup.setOnMenuItemClickListener(activity.popupItemListener);
        popup.show();
    }

    /**
     * Puts the text on the clipboard as plain text with the label simple text, and echoes it in
     * quotes in a toast.
     */
    public static void copyToClipboard(ViActivity activity, String text) {
        ((ClipboardManager) activity.getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("simple text", text));
        Toast.makeText(activity, "Copy \"" + text + "\"", Toast.LENGTH_SHORT).show();
    }

    /**
     * finish comes first and the slide transition is set right after it, so the transition applies
     * to this closing.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.trans_left_to_right, R.anim.trans_right_to_left);
        super.onBackPressed();
    }




    /**
     * The NAME_ITEM and ID_CATEGORY extras must be present; the name becomes the action bar title.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vi);

        listView = (ListView) findViewById(R.id.lvData);


        //Nhan ve

        String nameItem = getIntent().getExtras().getString("NAME_ITEM");
        int idCategory =getIntent().getExtras().getInt("ID_CATEGORY");
        ActionBar ab =  this.getSupportActionBar();
        ab.setTitle(nameItem);

        PhraseDatabase pd =new PhraseDatabase(this);
        // Id 98 loads every row with favorite = 1, id 99 loads every row, and any other id goes
        // through pd.getPhrases for that category.
        if (idCategory == 98) {
            ArrayList<Phrase> array = new ArrayList<Phrase>();
            try {
                pd.open();
                Cursor cursor = pd.database.rawQuery("select * from phrase where favorite = 1", null);
                // Each row becomes a Phrase built from column 0, column 2, the text and
                // translation columns, column 3 passed through pd.decoder and pd.resolve, a false
                // flag, column 1 and column 6.
                while (cursor.moveToNext()){
                    Phrase phrase;
                    int category = cursor.getInt(0);
                    try {
                        phrase = new Phrase(category, cursor.getInt(2), cursor.getString(pd.textColumn), cursor.getString(pd.translationColumn), pd.resolve(pd.decoder.decode(cursor.getString(3)), this), false, cursor.getInt(1), cursor.getString(6));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        phrase = new Phrase();
                        Log.v("", "Error!" + ex.toString());
                    }
                    array.add(phrase);
                }
                cursor.close();
            } catch (SQLException ex2) {
                ex2.printStackTrace();
            } finally {
                // pd.close runs in finally, whether the query succeeds or throws SQLException.
                pd.close();
            }
            this.data = array;
        } else if (idCategory != 99) {
            this.data = pd.getPhrases(this, idCategory);
        } else {
            // Uses the same row mapping as the favorites branch, applied to the whole phrase
            // table.
            ArrayList  array = new ArrayList();
            try {
                pd.open();
                Cursor cursor = pd.database.rawQuery("select * from phrase", null);
                while (cursor.moveToNext()) {
                    Phrase phrase;
                    int category = cursor.getInt(0);
                    try {
                        phrase = new Phrase(category, cursor.getInt(2), cursor.getString(pd.textColumn), cursor.getString(pd.translationColumn), pd.resolve(pd.decoder.decode(cursor.getString(3)), this), false, cursor.getInt(1), cursor.getString(6));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        phrase = new Phrase();
                        Log.v("", "Error!" + ex.toString());
                    }
                    array.add(phrase);
                }
                cursor.close();
            } catch (SQLException ex2) {
                ex2.printStackTrace();
            }



            finally {
                pd.close();
            }
            data= array;
        }

        // The adapter is built over data, then the click and long-click listeners are attached.
        customListAdapter = new PhraseAdapter(data, this);
        customListAdapter.notifyDataSetChanged();
        listView.setAdapter(customListAdapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);

        adView = (AdView) findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = new AdRequest(builder);


        // The ad loads whatever the connectivity, but the view is made visible only when a
        // connection is found.
        adView.loadAd(adRequest);


        if (ConnectivityChecker.isConnected(this)) {
            adView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The search action view gets its listener here, so filtering works only once the options menu
     * has been created.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);

        ((SearchView) menu.findItem(R.id.mnSearch).getActionView()).setOnQueryTextListener(searchListener);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * NFD splits accented letters into a base letter plus combining marks, and the regex then
     * strips those marks, so é becomes e.
     */
    public final String removeDiacritics(String utf8String) {
        return Pattern.compile("\\p{InCombiningDiacriticalMarks}+").matcher(Normalizer.normalize(utf8String, Normalizer.Form.NFD)).replaceAll("");
    }

    /**
     * The ad view and the player are released before super.onDestroy runs.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        super.onDestroy();
    }

    /**
     * Resumes the banner along with the activity.
     */
    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    /**
     * Pauses the banner along with the activity.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }


}
