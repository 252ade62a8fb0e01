/*
 * Robolectric tests for choosing the app's language and for the home screen. Picking a language
 * from the dialog sets the default locale and the flag image, saves the language code under
 * "Settings", and sets static language and voice ids. Next then finishes the screen and goes home.
 * Other tests check that a saved language skips the choice screen unless home opened it, that
 * topics show in the chosen language, and that every drawer item, the rate action and the back key
 * reach their targets.
 */
package com.landeza.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.landeza.language.activity.ArrangeActivity;
import com.landeza.language.activity.ChooseLanguageActivity;
import com.landeza.language.activity.ListenActivity;
import com.landeza.language.activity.MainActivity;
import com.landeza.language.activity.QuizActivity;
import com.landeza.language.activity.TalkActivity;
import com.landeza.language.activity.ViActivity;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.Category;
import unnamed.Phrase;
import unnamed.PhraseDatabase;

public class LanguageAndHomeTest extends AppTest {

    /** Lets the drawer slide: the time passes and a frame draws it. */
    private static void settle(DrawerLayout drawerLayout) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawerLayout.computeScroll();
        idle();
    }

    /**
     * Builds the row through the adapter, so the click listener receives a real row view, its
     * position and the adapter's own id.
     */
    private static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    @Test
    public void pickingALanguageAppliesAndSavesItThenNextGoesHome() {
        // Starting with no saved language leaves "ukrainian.db" in the app's database directory
        // and keeps the choice screen open.
        ChooseLanguageActivity choose = startApp();
        assertTrue(app.getDatabasePath("ukrainian.db").exists());
        assertNull(shadowOf(choose).getNextStartedActivity());

        choose.findViewById(R.id.imgCountry).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView languages = dialog.findViewById(R.id.listLanguage);
        assertEquals(63, languages.getAdapter().getCount());
        clickRow(languages, 37); // Vietnamese: language 7, voice 6
        assertFalse(dialog.isShowing());
        // The flag button now shows the picked country's image.
        assertEquals(R.drawable.co_vietnam, shadowOf(((ImageView) choose.findViewById(R.id.imgCountry)).getDrawable()).getCreatedFromResId());
        assertEquals("vi", Locale.getDefault().getLanguage());
        // The language code is saved under "app_language" in the private "Settings" preferences.
        assertEquals("vi", app.getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("app_language", ""));
        assertEquals(7, ChooseLanguageActivity.selectedLanguageId);
        assertEquals(6, ChooseLanguageActivity.selectedVoiceId);

        // Next finishes this screen and starts the home screen.
        choose.findViewById(R.id.btnNextActivity).performClick();
        assertTrue(choose.isFinishing());
        follow(choose, MainActivity.class);
    }

    /** The word laid over an image button. */
    private static TextView wordOn(View button) {
        // Relies on the layout order: the button's parent holds the overlay word as its second
        // child.
        return (TextView) ((ViewGroup) button.getParent()).getChildAt(1);
    }

    @Test
    public void imageButtonsShowAWordAndATapOnTheWordReachesTheButton() {
        ChooseLanguageActivity choose = startApp();
        idle();
        assertEquals("Language", wordOn(choose.findViewById(R.id.imgCountry)).getText().toString());
        TextView next = wordOn(choose.findViewById(R.id.btnNextActivity));
        assertEquals("Next", next.getText().toString());
        int[] at = new int[2];
        // The touch goes to the middle of the word, in window coordinates.
        next.getLocationInWindow(at);
        View window = choose.getWindow().getDecorView();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up are sent through the decor view, as a finger would. The screen finishing
            // shows the word passed the tap to Next underneath.
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + next.getWidth() / 2f, at[1] + next.getHeight() / 2f, 0));
        }
        idle();
        assertTrue(choose.isFinishing());
    }

    @Test
    public void savedLanguageSkipsTheScreenUnlessOpenedFromHome() {
        MainActivity home = startHome("uk");
        // With Ukrainian saved, the static ids are 27 for the language and 26 for the voice.
        assertEquals(27, ChooseLanguageActivity.selectedLanguageId);
        assertEquals(26, ChooseLanguageActivity.selectedVoiceId);
        // Started with no extras at all, the screen reads as not opened from home.
        follow(Robolectric.buildActivity(ChooseLanguageActivity.class).setup().get(), MainActivity.class);

        NavigationView drawer = home.findViewById(R.id.nav_view);
        // The drawer's language item sets FROM_MAIN to 1, so the choice screen stays instead of
        // moving on.
        drawer.getMenu().performIdentifierAction(R.id.nav_language, 0);
        ChooseLanguageActivity fromHome = follow(home, ChooseLanguageActivity.class);
        assertFalse(fromHome.isFinishing());
        assertNull(shadowOf(fromHome).getNextStartedActivity());
        // The listener is called directly with position 22, which sets the language id to 9.
        fromHome.languageItemClickListener.onItemClick(null, null, 22, 22); // Japanese
        fromHome.findViewById(R.id.btnNextActivity).performClick();
        // The new home screen starts a fresh task, so the Ukrainian one is not left behind it.
        Intent newHome = shadowOf(fromHome).getNextStartedActivity();
        // Exactly these two flags, and no others, are set on the new home intent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, newHome.getFlags());
        assertEquals(9, ChooseLanguageActivity.selectedLanguageId);
    }

    @Test
    public void everyLanguageOfTheListHasItsTopicNamesAndTranslations() {
        ChooseLanguageActivity choose = startApp();
        // Each language of the list is chosen in turn, and every topic name and phrase translation
        // is checked for blank text. The message names the language and id, so a failure points to
        // its row.
        for (int position = 0; position < choose.languageAdapter.items.size(); position++) {
            choose.languageItemClickListener.onItemClick(null, null, position, position);
            String language = choose.languageAdapter.items.get(position).name;
            // A new database object is made after each choice, so it reads with the language just
            // chosen.
            PhraseDatabase database = new PhraseDatabase(choose);
            for (Category topic : database.getCategories(choose)) {
                assertFalse(language + " topic " + topic.id, topic.name.trim().isEmpty());
                for (Phrase phrase : database.getPhrases(choose, topic.id)) {
                    assertFalse(language + " phrase " + phrase.id, phrase.translation.trim().isEmpty());
                }
            }
        }
    }

    @Test
    public void topicsAreNamedInTheChosenLanguageAndOpenTheirPhrases() {
        MainActivity home = startHome("uk");
        ListView topics = home.findViewById(R.id.lvCategory);
        // Row 1 is named in Ukrainian, opens a list with that title, and holds 5 phrases of
        // category 2.
        assertEquals("Привітання", ((android.widget.TextView) topics.getAdapter().getView(1, null, topics).findViewById(R.id.txtName)).getText().toString());
        clickRow(topics, 1);
        ViActivity phrases = follow(home, ViActivity.class);
        assertEquals("Привітання", phrases.getSupportActionBar().getTitle());
        assertEquals(5, phrases.customListAdapter.getCount());
        assertEquals(2, phrases.data.get(0).category);
    }

    @Test
    public void toggleOpensTheDrawerAndEachItemOpensItsScreenThenCloses() {
        MainActivity home = startHome("en");
        DrawerLayout drawerLayout = home.findViewById(R.id.drawer_layout);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The drawer toggle has no id here, so every ImageButton in the toolbar is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(drawerLayout);
        assertTrue(drawerLayout.isDrawerOpen(Gravity.START));

        NavigationView drawer = home.findViewById(R.id.nav_view);
        // Pairs each drawer item with the activity class it must start.
        Object[][] items = {
                {R.id.nav_quiz, QuizActivity.class}, {R.id.nav_listen, ListenActivity.class},
                {R.id.nav_arrange, ArrangeActivity.class}, {R.id.nav_talk, TalkActivity.class}};
        for (Object[] item : items) {
            drawer.getMenu().performIdentifierAction((Integer) item[0], 0);
            assertEquals(((Class<?>) item[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        drawer.getMenu().performIdentifierAction(R.id.nav_all, 0);
        // The "all" item passes category 99, and favourites passes 98 along with its name.
        assertEquals(99, shadowOf(home).getNextStartedActivity().getIntExtra("ID_CATEGORY", 0));
        drawer.getMenu().performIdentifierAction(R.id.nav_favorite, 0);
        Intent favourites = shadowOf(home).getNextStartedActivity();
        assertEquals(98, favourites.getIntExtra("ID_CATEGORY", 0));
        assertEquals("Favourites", favourites.getStringExtra("NAME_ITEM"));
        drawer.getMenu().performIdentifierAction(R.id.nav_language, 0);
        assertEquals(1, shadowOf(home).getNextStartedActivity().getIntExtra("FROM_MAIN", 0));
        drawer.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text carries the app's package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.landeza.language"));
        drawer.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        assertEquals("market://details?id=com.landeza.language", shadowOf(home).getNextStartedActivity().getDataString());
        // Once the items have been used, the drawer has closed.
        settle(drawerLayout);
        assertFalse(drawerLayout.isDrawerOpen(Gravity.START));
    }

    @Test
    public void rateWithoutAStoreAppShowsAToast() {
        MainActivity home = startHome("en");
        // Makes `startActivity` throw when no app can take the intent, so the store link fails and
        // the toast is shown.
        shadowOf(home.getApplication()).checkActivities(true);
        shadowOf(home).clickMenuItem(R.id.action_settings);
        assertEquals("Unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeLeaving() {
        MainActivity home = startHome("en");
        DrawerLayout drawerLayout = home.findViewById(R.id.drawer_layout);
        drawerLayout.openDrawer(Gravity.START);
        settle(drawerLayout);
        // With the drawer open, back only closes it and does not show the exit dialog.
        home.onBackPressed();
        settle(drawerLayout);
        assertFalse(drawerLayout.isDrawerOpen(Gravity.START));
        assertFalse(home.exitDialog.isShowing());

        // With the drawer closed, back shows the exit dialog. Cancel hides it, Rate opens the
        // store link, and Exit finishes the screen.
        home.onBackPressed();
        assertTrue(home.exitDialog.isShowing());
        home.exitDialog.findViewById(R.id.txtCancel).performClick();
        assertFalse(home.exitDialog.isShowing());

        home.onBackPressed();
        home.exitDialog.findViewById(R.id.txtRate).performClick();
        assertEquals("market://details?id=com.landeza.language", shadowOf(home).getNextStartedActivity().getDataString());
        home.exitDialog.findViewById(R.id.txtExit).performClick();
        assertTrue(home.isFinishing());

        // On a fresh home screen the first back shows the exit dialog, and a second back while it
        // is open finishes the screen.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.onBackPressed();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}
