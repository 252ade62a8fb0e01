/*
 * Lets the user pick an interface language and the pair of ids tied to it, then moves on to
 * MainActivity. onCreate loads the SQLCipher native libraries, has UkrainianDatabaseHelper copy
 * its database, builds a fixed language list and opens it in a dialog from the flag image. A pick
 * shows that entry's flag, applies and saves its code, and stores its ids in the static
 * selectedLanguageId and selectedVoiceId, which outlive this activity. If a saved code matches an
 * entry, onCreate restores that entry and, unless the screen was opened from the main screen, goes
 * straight to MainActivity.
 */
package com.landeza.language.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.landeza.language.R;

import java.util.ArrayList;
import java.util.Locale;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.CountryClickListener;
import unnamed.LanguageOption;
import unnamed.LanguageOptionAdapter;
import unnamed.NextButtonClickListener;
import unnamed.UkrainianDatabaseHelper;

public class ChooseLanguageActivity extends AppCompatActivity {
    /**
     * A value of 1 means the screen was opened from the main screen, and then it stays open even
     * when a language is already saved.
     */
    public int fromMainFlag = 0;
    public ImageView countryImage;
    public ImageView nextButton;

    public ArrayList<LanguageOption> languages;

    public AlertDialog.Builder languageDialogBuilder;
    public AlertDialog languageDialog;
    public LanguageOptionAdapter languageAdapter;
    /**
     * The code goes through setAppLanguage, which saves it, so the next launch finds a match and
     * skips this screen.
     */
    public AdapterView.OnItemClickListener languageItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int baseLanguageId = languageAdapter.items.get(position).languageId;
            int targetLanguageId = languageAdapter.items.get(position).voiceId;

            String languageName = languageAdapter.items.get(position).name;

            String languageCode = languageAdapter.items.get(position).code;

            int countryImageId = languageAdapter.items.get(position).flagResId;

            countryImage.setImageResource(countryImageId);
            setAppLanguage(languageCode);
            selectedLanguageId = baseLanguageId;
            selectedVoiceId = targetLanguageId;
            languageDialog.dismiss();
        }
    };

    /**
     * Static defaults equal the ids of the English entry, so they hold before any pick or restore.
     */
    public static int selectedLanguageId = 4;
    public static int selectedVoiceId = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_language);

        // The native libraries must be loaded before any SQLCipher database is opened, so this
        // comes before the helper.
        SQLiteDatabase.loadLibs(this);
        UkrainianDatabaseHelper helper = new UkrainianDatabaseHelper(this);
        // A failed copy is only printed; the screen still opens.
        try {
            helper.ensureDatabaseCopied();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        // Each entry carries two ids, a name, a code passed to Locale and a flag. The list order
        // is the order shown in the dialog, and codes such as "zhtw" or "frca" go to Locale as
        // they stand.
        languages = new ArrayList();
        languages.add(new LanguageOption(4, "English", "en", 4, R.drawable.co_united_kingdom));
        languages.add(new LanguageOption(27, "Ukrainian", "uk", 26, R.drawable.co_ukraine));
        languages.add(new LanguageOption(55, "Albanian", "sq", 54, R.drawable.co_albania));
        languages.add(new LanguageOption(46, "Afrikaans", "af", 45, R.drawable.co_south_africa));
        languages.add(new LanguageOption(13, "Arabic", "ar", 12, R.drawable.co_saudi_arabia));
        languages.add(new LanguageOption(21, "Bengali", "bn", 20, R.drawable.co_bangladesh));
        languages.add(new LanguageOption(28, "Belarusian", "be", 27, R.drawable.co_belarus));
        languages.add(new LanguageOption(44, "Bulgarian", "bg", 43, R.drawable.co_bulgaria));
        languages.add(new LanguageOption(10, "Chinese", "zh", 9, R.drawable.co_china));
        languages.add(new LanguageOption(42, "Croatian", "hr", 41, R.drawable.co_croatia));
        languages.add(new LanguageOption(29, "Czech", "cs", 28, R.drawable.co_czech));
        languages.add(new LanguageOption(30, "Danish", "da", 29, R.drawable.co_denmark));
        languages.add(new LanguageOption(24, "Dutch", "nl", 23, R.drawable.co_netherlands));
        languages.add(new LanguageOption(33, "Finnish", "fi", 32, R.drawable.co_finland));
        languages.add(new LanguageOption(17, "French", "fr", 16, R.drawable.co_france));
        languages.add(new LanguageOption(16, "German", "de", 15, R.drawable.co_germany));
        languages.add(new LanguageOption(25, "Greek", "el", 24, R.drawable.co_greece));
        languages.add(new LanguageOption(26, "Hebrew", "he", 25, R.drawable.co_israel));
        languages.add(new LanguageOption(14, "Hindi", "hi", 13, R.drawable.co_india));
        languages.add(new LanguageOption(41, "Hungarian", "hu", 40, R.drawable.co_hungary));
        languages.add(new LanguageOption(12, "Indonesian", "id", 11, R.drawable.co_indonesia));
        languages.add(new LanguageOption(18, "Italian", "it", 17, R.drawable.co_italy));
        languages.add(new LanguageOption(9, "Japanese", "ja", 8, R.drawable.co_japan));
        languages.add(new LanguageOption(8, "Korean", "ko", 7, R.drawable.co_korea_south));
        languages.add(new LanguageOption(36, "Latvian", "lv", 35, R.drawable.co_latvia));
        languages.add(new LanguageOption(39, "Malay", "ms", 38, R.drawable.co_malaysia));
        languages.add(new LanguageOption(43, "Norwegian", "no", 42, R.drawable.co_norway));
        languages.add(new LanguageOption(23, "Polish", "pl", 22, R.drawable.co_poland));
        languages.add(new LanguageOption(19, "Portuguese", "pt", 18, R.drawable.co_portugal));
        languages.add(new LanguageOption(31, "Romanian", "ro", 30, R.drawable.co_romania));
        languages.add(new LanguageOption(20, "Russian", "ru", 19, R.drawable.co_russia));
        languages.add(new LanguageOption(32, "Spanish", "es", 5, R.drawable.co_spain));
        languages.add(new LanguageOption(5, "Swedish", "sv", 31, R.drawable.co_sweden));
        languages.add(new LanguageOption(64, "Taiwanese", "zhtw", 63, R.drawable.co_taiwan));
        languages.add(new LanguageOption(11, "Thai", "th", 10, R.drawable.co_thailand));
        languages.add(new LanguageOption(22, "Turkish", "tr", 21, R.drawable.co_turkey));
        languages.add(new LanguageOption(15, "Urdu", "ur", 14, R.drawable.co_pakistan));
        languages.add(new LanguageOption(7, "Vietnamese", "vi", 6, R.drawable.co_vietnam));
        languages.add(new LanguageOption(34, "Icelandic", "isl", 33, R.drawable.co_iceland));
        languages.add(new LanguageOption(35, "Lithuanian", "lt", 34, R.drawable.co_lithuania));
        languages.add(new LanguageOption(37, "Estonian", "et", 36, R.drawable.co_estonia));
        languages.add(new LanguageOption(38, "Persian", "fa", 37, R.drawable.co_iran));
        languages.add(new LanguageOption(67, "Serbian", "sr", 66, R.drawable.co_serbia));
        languages.add(new LanguageOption(40, "Slovak", "sk", 39, R.drawable.co_slovakia));
        languages.add(new LanguageOption(45, "Catalan", "ca", 44, R.drawable.co_catalan));
        languages.add(new LanguageOption(47, "Welsh", "cy", 46, R.drawable.co_wales));
        languages.add(new LanguageOption(48, "Irish", "ga", 47, R.drawable.co_ireland));
        languages.add(new LanguageOption(49, "Galician", "gl", 48, R.drawable.co_galicia));
        languages.add(new LanguageOption(50, "Gujarati", "gu", 49, R.drawable.co_gujarat));
        languages.add(new LanguageOption(51, "Georgian", "ka", 50, R.drawable.co_georgia));
        languages.add(new LanguageOption(52, "Macedonian", "mk", 51, R.drawable.co_macedonia));
        languages.add(new LanguageOption(53, "Maltese", "mt", 52, R.drawable.co_malta));
        languages.add(new LanguageOption(54, "Slovenian", "sl", 53, R.drawable.co_slovenia));
        languages.add(new LanguageOption(56, "Swahili", "sw", 55, R.drawable.co_tanzania));
        languages.add(new LanguageOption(57, "Tagalog", "tl", 56, R.drawable.co_philippines));
        languages.add(new LanguageOption(58, "Tamil", "ta", 57, R.drawable.co_tamil));
        languages.add(new LanguageOption(59, "Telugu", "te", 58, R.drawable.co_telangana));
        languages.add(new LanguageOption(60, "Haitian Creole", "ht", 59, R.drawable.co_haiti));
        languages.add(new LanguageOption(61, "Esperanto", "eo", 60, R.drawable.co_european_union));
        languages.add(new LanguageOption(62, "Kannada", "kn", 61, R.drawable.co_kannada));
        languages.add(new LanguageOption(63, "Marathi", "mr", 62, R.drawable.co_maharashtra));
        languages.add(new LanguageOption(65, "French Canadian", "frca", 64, R.drawable.co_canada));
        languages.add(new LanguageOption(66, "Spanish (American)", "esus", 65, R.drawable.co_usa));

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // An intent without extras, or without the "FROM_MAIN" key, reads as 0.
        fromMainFlag = bundle == null ? 0 : bundle.getInt("FROM_MAIN");

        countryImage = (ImageView) findViewById(R.id.imgCountry);
        nextButton = (ImageView) findViewById(R.id.btnNextActivity);

        countryImage.setOnClickListener(new CountryClickListener(this));
        nextButton.setOnClickListener(new NextButtonClickListener(this));

        LayoutInflater inflater = LayoutInflater.from(this);
        final View languageView = inflater.inflate(R.layout.custom_choose_language, null);

        languageDialogBuilder = new AlertDialog.Builder(this);
        languageDialogBuilder.setView(languageView);
        languageDialog = languageDialogBuilder.create();
        final ListView languageList = languageView.findViewById(R.id.listLanguage);
        languageAdapter = new LanguageOptionAdapter(languages, this);
        languageAdapter.notifyDataSetChanged();
        languageList.setAdapter(languageAdapter);
        languageList.setOnItemClickListener(languageItemClickListener);

        // An empty default stands for nothing saved, and setAppLanguage then returns at once.
        SharedPreferences prefs = getSharedPreferences("Settings", MODE_PRIVATE);
        String savedLanguage = prefs.getString("app_language", "");
        setAppLanguage(savedLanguage);

        SharedPreferences deviceLanguagePrefs = getSharedPreferences("Settings", MODE_PRIVATE);
        String deviceLanguage = deviceLanguagePrefs.getString("app_language", "");
        setAppLanguage(deviceLanguage);
        // A saved language skips this screen unless it was opened from the main screen.
        for (int i = 0; i < languages.size(); i++) {
            // Matches entries by code. No match, including nothing saved, keeps the default ids
            // and leaves this screen open.
            if (languages.get(i).code.equals(deviceLanguage)) {
                countryImage.setImageResource(languages.get(i).flagResId);
                selectedLanguageId = languages.get(i).languageId;
                selectedVoiceId = languages.get(i).voiceId;

                if (this.fromMainFlag != 1) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
                break;
            }
        }
    }

    /**
     * Changes the process default locale and the base context's resources, then persists the code.
     * apply() writes asynchronously. An empty code (nothing saved yet) leaves the device language.
     */
    public void setAppLanguage(String languageCode) {
        if (languageCode.isEmpty()) return;
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        // The change applies to the base context's resources; text already set on views stays as
        // it is until they are set up again.
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        SharedPreferences.Editor editor = getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
        // This is the key onCreate reads, so the next launch restores this code.
        editor.putString("app_language", languageCode);
        editor.apply();
    }
}
