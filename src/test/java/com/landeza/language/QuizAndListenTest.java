/*
 * Robolectric tests that play the quiz and listening screens through whole 20-question games. They
 * check each question against the phrase table, the colours that mark each answer, the score
 * dialog with its sound and buttons, topic choice, and the timing of Next. play is the core loop:
 * it reads the activity's correct index, picks an answer, taps Next and advances the main looper
 * through the one-second pause. result checks the dialog that play returns and follows New Game to
 * a fresh activity, which the next round plays on.
 */
package com.landeza.language;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.landeza.language.activity.ListenActivity;
import com.landeza.language.activity.MainActivity;
import com.landeza.language.activity.QuizActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

public class QuizAndListenTest extends AppTest {
    /**
     * Position k here matches answer index k in correctAnswerIndex and correctIndex, so
     * OPTIONS[right] is the correct radio button.
     */
    private static final int[] OPTIONS = {R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3};

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String ask(String sql, Object arg) {
        // Opens the app's database file read-only for each query and closes it on return;
        // stringForQuery gives the first column of the first row and throws when no row matches.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("ukrainian.db").getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            return DatabaseUtils.stringForQuery(db, sql, new String[]{String.valueOf(arg)});
        }
    }

    private DataSource sound(int res) {
        // Builds the same android.resource URI data source that the shadow player records, so
        // equality shows which raw resource was set.
        return DataSource.toDataSource(app, Uri.parse("android.resource://com.landeza.language/" + res));
    }

    /** Answers n questions, the first `rights` right, the others alternately wrong and unchecked. */
    private static AlertDialog play(Activity a, int n, int rights, Runnable eachQuestion) {
        for (int i = 0; i < n; i++) {
            assertEquals("Question " + (i + 1), text(a, R.id.txtNumberOfQuestions));
            eachQuestion.run();
            int right = a instanceof QuizActivity ? ((QuizActivity) a).correctAnswerIndex : ((ListenActivity) a).correctIndex;
            // With rights 7, questions 0 to 6 are right, question 8 (even) picks the next option,
            // e.g. right 3 gives 0, and question 9 (odd) leaves all unchecked as -1.
            int pick = i < rights ? right : i % 2 == 0 ? (right + 1) % 4 : -1;
            if (pick >= 0) ((RadioButton) a.findViewById(OPTIONS[pick])).performClick();
            a.findViewById(R.id.btnNext).performClick();
            // The test expects the next question only after a full second, so at 999 ms this
            // answer's colours are still on screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
            for (int k = 0; k < 4; k++) {
                // The right option is green even when not picked, a wrong pick is red, and an
                // unchecked turn (-1) makes nothing red.
                assertEquals(k == right ? Color.GREEN : k == pick ? Color.RED : Color.BLACK, ((RadioButton) a.findViewById(OPTIONS[k])).getCurrentTextColor());
            }
            // The last millisecond completes the second, so the next pass finds the next question
            // number, or after the twentieth the result dialog.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Checks the result dialog and its buttons; returns the fresh game New Game starts. */
    private <T extends Activity> T result(T a, AlertDialog d, int score, int message, int sound) {
        assertTrue(d.isShowing());
        assertEquals("Your Score: " + score + " /20", ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(app.getString(message), ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        // The two activities keep the result-sound player in differently named fields.
        MediaPlayer player = a instanceof QuizActivity ? ((QuizActivity) a).mediaPlayer : ((ListenActivity) a).effectPlayer;
        assertEquals(sound(sound), shadowOf(player).getDataSource());
        d.getButton(BUTTON_NEUTRAL).performClick();
        idle();
        // Neutral should open the store page of this package.
        assertEquals("market://details?id=com.landeza.language", shadowOf(a).getNextStartedActivity().getDataString());
        d.getButton(BUTTON_NEGATIVE).performClick();
        idle();
        follow(a, MainActivity.class);
        d.getButton(BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
        // Positive finishes this activity; the unchecked cast holds because the new activity is
        // looked up by a's own class.
        return follow(a, (Class<T>) a.getClass());
    }

    @Test
    public void quizShowsUkrainianPhrasesMarksTwentyAnswersAndEndsWithTheScore() {
        QuizActivity quiz = open(startHome("en"), R.id.nav_quiz, QuizActivity.class);
        AlertDialog d = play(quiz, 20, 7, () -> {
            Set<String> options = new HashSet<>();
            for (int id : OPTIONS) options.add(text(quiz, id));
            assertEquals(4, options.size());
            assertEquals(ask("select en from phrase where uk = ?", text(quiz, R.id.txtQuestion)), text(quiz, OPTIONS[quiz.correctAnswerIndex]));
        });
        // A score of 7 falls in the 5 to 9 tier that scoreTierPicksTheResultMessageAndSound
        // covers.
        QuizActivity again = result(quiz, d, 7, R.string.game_trungbinh, R.raw.games_medium);
        assertEquals("Question 1", text(again, R.id.txtNumberOfQuestions));
    }

    @Test
    public void listenPlaysThePhraseThenHardOffersUkrainianAndRestartsTheCount() {
        ListenActivity listen = open(startHome("en"), R.id.nav_listen, ListenActivity.class);
        // The listening screen shows no question text; its phrase is only in currentQuestion.
        assertEquals("", text(listen, R.id.txtQuestion));
        // An array so that the lambda sees the switch to hard made after it is built.
        boolean[] hard = {false};
        Runnable played = () -> {
            String uk = listen.currentQuestion.text;
            // The sound column names a raw resource, looked up through getIdentifier, and playback
            // should already have started.
            assertEquals(sound(app.getResources().getIdentifier(ask("select sound from phrase where uk = ?", uk), "raw", app.getPackageName())), shadowOf(listen.soundPlayer).getDataSource());
            assertTrue(listen.soundPlayer.isPlaying());
            Set<String> options = new HashSet<>();
            for (int id : OPTIONS) options.add(text(listen, id));
            assertEquals(4, options.size());
            assertEquals(hard[0] ? uk : ask("select en from phrase where uk = ?", uk), text(listen, OPTIONS[listen.correctIndex]));
        };
        played.run();
        MediaPlayer first = listen.soundPlayer;
        listen.findViewById(R.id.btnSound).performClick();
        // The sound button should replace the player with a new one, not replay the old one.
        assertNotSame(first, listen.soundPlayer);
        // One question in normal mode, so the next play's "Question 1" check shows that switching
        // to hard restarts the count.
        play(listen, 1, 1, played);
        ((RadioButton) listen.findViewById(R.id.radioHard)).performClick();
        hard[0] = true;
        // A score of 12 falls in the 10 to 14 tier.
        result(listen, play(listen, 20, 12, played), 12, R.string.game_kha, R.raw.games_winer);
    }

    private static String asked(Activity a) {
        return a instanceof QuizActivity ? text(a, R.id.txtQuestion) : ((ListenActivity) a).currentQuestion.text;
    }

    private static void choose(Activity a, int row) {
        // Row 0 of the topic list is Random Questions, and rows after it are single topics.
        shadowOf(a).clickMenuItem(R.id.mnTopics);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = chooser.findViewById(R.id.listLanguage);
        assertEquals("Random Questions", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtName)).getText().toString());
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        assertFalse(chooser.isShowing());
    }

    @Test
    public void topicChooserRestartsWithOneTopicAskedWithoutRepeatsOrWithRandomTopics() {
        MainActivity home = startHome("en");
        for (Activity a : new Activity[]{open(home, R.id.nav_quiz, QuizActivity.class), open(home, R.id.nav_listen, ListenActivity.class)}) {
            // Three questions first, so the "Question 1" check in the next play shows that
            // choosing a topic restarts the count.
            play(a, 3, 3, () -> { });
            choose(a, 7);
            List<String> asked = new ArrayList<>();
            play(a, 10, 2, () -> asked.add(asked(a)));
            // Row 7 should ask only phrases whose category is stored as "7".
            for (int i = 0; i < 10; i++) assertEquals("7", ask("select category from phrase where uk = ?", asked.get(i)));
            // Each half of five is checked on its own, so the second five may repeat phrases of
            // the first.
            assertEquals(5, new HashSet<>(asked.subList(0, 5)).size());
            assertEquals(5, new HashSet<>(asked.subList(5, 10)).size());
            choose(a, 0);
            Set<String> topics = new HashSet<>();
            // No right answers, only wrong or unchecked ones, so the score must be 0.
            AlertDialog d = play(a, 20, 0, () -> topics.add(ask("select category from phrase where uk = ?", asked(a))));
            assertTrue(topics.size() > 1);
            assertEquals("Your Score: 0 /20", ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        }
    }

    /** A tap as a finger gives it, which a disabled button does not take. */
    private static void tap(View v) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up at the centre of the view, so the release lands inside it and counts as
            // a click.
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        }
        idle();
    }

    @Test
    public void nextTappedAgainInThePauseGradesOnceAndLeavingCancelsTheNextQuestion() {
        MainActivity home = startHome("en");
        for (Activity a : new Activity[]{open(home, R.id.nav_quiz, QuizActivity.class), open(home, R.id.nav_listen, ListenActivity.class)}) {
            idle();
            boolean quiz = a instanceof QuizActivity;
            ((RadioButton) a.findViewById(OPTIONS[quiz ? ((QuizActivity) a).correctAnswerIndex : ((ListenActivity) a).correctIndex])).performClick();
            tap(a.findViewById(R.id.btnNext));
            // This second tap comes during the pause after grading and must not grade again.
            tap(a.findViewById(R.id.btnNext));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("Question 2", text(a, R.id.txtNumberOfQuestions));
            // A score of 1 after two taps on a right answer shows that the answer was graded only
            // once.
            assertEquals(1, quiz ? ((QuizActivity) a).score : ((ListenActivity) a).score);
        }
        ActivityController<ListenActivity> left = Robolectric.buildActivity(ListenActivity.class).setup();
        left.get().findViewById(R.id.btnNext).performClick();
        // The activity is destroyed within the pause, before the next question is due.
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A null soundPlayer a second later is how the test sees that no next question was set up
        // after leaving.
        assertNull(left.get().soundPlayer);
    }

    @Test
    public void scoreTierPicksTheResultMessageAndSound() {
        // Each row gives rights, message and sound at the tier edges: 4 fails, 5 and 9 are medium,
        // 10 and 14 are kha, and 15 is victory.
        int[][] tiers = {{4, R.string.game_thua, R.raw.games_fail}, {5, R.string.game_trungbinh, R.raw.games_medium},
                {9, R.string.game_trungbinh, R.raw.games_medium}, {10, R.string.game_kha, R.raw.games_winer},
                {14, R.string.game_kha, R.raw.games_winer}, {15, R.string.game_gioi, R.raw.games_victory}};
        MainActivity home = startHome("en");
        for (Activity a : new Activity[]{open(home, R.id.nav_quiz, QuizActivity.class), open(home, R.id.nav_listen, ListenActivity.class)}) {
            // a takes the fresh game that New Game starts, so each activity plays six games in a
            // row.
            for (int[] t : tiers) a = result(a, play(a, 20, t[0], () -> { }), t[0], t[1], t[2]);
        }
    }
}
