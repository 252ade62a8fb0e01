/*
 * Loads the phrases of one topic, and the full topic list, from a SQLCipher database. Each query
 * method opens the database through the helper and closes it in a finally block, so no connection
 * is kept between calls. The phrase translation column is fixed when the object is built; the
 * topic name column is read from the language screen on every call.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.landeza.language.activity.ChooseLanguageActivity;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Reads phrases and topics from the phrase database. Column 27 of the phrase table is Ukrainian;
 * the learner's language is read at its language id, and topic names at its voice id.
 */
public class PhraseDatabase {
    public final Context context;
    public UkrainianDatabaseHelper helper;
    public SQLiteDatabase database;
    public int textColumn = 27;
    /**
     * Captured at construction, so a language change made afterwards does not affect phrases read
     * through this instance.
     */
    public int translationColumn = ChooseLanguageActivity.selectedLanguageId;
    public final Decoder decoder = new Decoder();

    public PhraseDatabase(Context context) {
        this.context = context;
    }

    public void open() {
        helper = new UkrainianDatabaseHelper(context);
        // Makes sure the database file is in place before opening it.
        helper.ensureDatabaseCopied();
        helper.openDatabase();
        database = helper.database;
    }

    public void close() {
        helper.close();
    }

    /**
     * Maps a raw resource name to its id in this app's package; an unknown name yields 0.
     */
    public int resolve(String name, Context context) {
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }

    public ArrayList<Phrase> getPhrases(Context context, int categoryId) {
        ArrayList<Phrase> phrases = new ArrayList<>();
        open();
        try {
            Cursor cursor = database.rawQuery("select * from phrase where category = ?", new String[]{String.valueOf(categoryId)});
            while (cursor.moveToNext()) {
                // Column use: 0 topic, 2 favourite, 3 sound name, 1 id, 6 phonetic; every phrase
                // starts unselected.
                phrases.add(new Phrase(cursor.getInt(0), cursor.getInt(2), cursor.getString(textColumn), cursor.getString(translationColumn),
                        resolve(decoder.decode(cursor.getString(3)), context), false, cursor.getInt(1), cursor.getString(6)));
            }
            cursor.close();
        } finally {
            close();
        }
        return phrases;
    }

    public ArrayList<Category> getCategories(Context context) {
        ArrayList<Category> categories = new ArrayList<>();
        open();
        try {
            Cursor cursor = database.rawQuery("select * from category", null);
            while (cursor.moveToNext()) {
                // The name is read from the column at the current voice id. Column 26 gives the
                // Ukrainian name, column 2 the phonetic text and column 1 the drawable name.
                categories.add(new Category(cursor.getInt(0), cursor.getString(ChooseLanguageActivity.selectedVoiceId), cursor.getString(26),
                        cursor.getString(2), context.getResources().getIdentifier(cursor.getString(1), "drawable", context.getPackageName())));
            }
            cursor.close();
        } finally {
            close();
        }
        return categories;
    }

    /** The stored sound names are plain resource names, so they are handed on unchanged. */
    public static class Decoder {
        public String decode(String name) {
            return name;
        }
    }
}
