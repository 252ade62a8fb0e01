/*
 * Robolectric tests for the arrange and talk game screens, each reached from the home screen in
 * English. Before each test a listener is installed that collects the shadow of every media player
 * created, in creation order, so assertions can name the sound a step started. The helpers open a
 * screen, pick a clickable piece that does or does not match the expected one, and answer the
 * speech recognizer with a chosen string. The `result` helper checks the closing dialog: its
 * title, and the screen that each of its three buttons starts.
 */
package com.landeza.language;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.ViewGroup;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;

import com.landeza.language.activity.*;

import java.time.Duration;
import java.util.*;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

public class ArrangeAndTalkTest extends AppTest {
    /**
     * Newest last: `played(1)` reads the last player created and `played(2)` the one before it.
     * Tests clear the list so that the next sound is the only entry.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void recordSounds() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /**
     * Fails when that player only got as far as PREPARED, so a sound that was loaded but never
     * started does not count as played.
     */
    private int played(int back) { // sound of the back-th latest player, once started
        ShadowMediaPlayer player = players.get(players.size() - back);
        assertNotEquals(ShadowMediaPlayer.State.PREPARED, player.getState());
        return player.getSourceResId();
    }

    private ArrangeActivity arrange() {
        return open(startHome("en"), R.id.nav_arrange, ArrangeActivity.class);
    }

    private TalkActivity talk() {
        return open(startHome("en"), R.id.nav_talk, TalkActivity.class);
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Gives the children's texts in view order. Every child must be a TextView, or the cast
     * throws.
     */
    private static List<String> texts(ViewGroup group) {
        String[] texts = new String[group.getChildCount()];
        for (int i = 0; i < texts.length; i++) texts[i] = text(group.getChildAt(i));
        return Arrays.asList(texts);
    }

    /**
     * For `right` the text must match the expected piece exactly. For a wrong pick it must differ
     * even when case is ignored, so a duplicate piece that differs only in case is never taken as
     * wrong. The loop has no bound: if nothing matches, `getChildAt` returns null and the call on
     * it throws, which fails the test.
     */
    private static TextView choice(ArrangeActivity a, boolean right) { // (not) the expected piece
        String piece = a.correctWords.get(a.currentWordIndex);
        for (int i = 0; ; i++) {
            TextView c = (TextView) a.choicesFlexbox.getChildAt(i);
            if (c.isClickable() && (right ? text(c).equals(piece) : !text(c).equalsIgnoreCase(piece))) return c;
        }
    }

    private void result(Activity screen, String title) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, text(d.findViewById(androidx.appcompat.R.id.alertTitle)));
        // Pairs each button's label with a fragment of the URI of the activity it must start. For
        // example, i = 1 clicks button -2 (negative), which must read "Home" and start an intent
        // whose URI contains "MainActivity". "New Game" must restart the same screen.
        String[] buttons = {"New Game", screen.getLocalClassName(), "Home", "MainActivity", "Rate For App", "market://details?id="};
        for (int i = 0; i < 3; i++) { // positive, negative, neutral
            assertEquals(buttons[2 * i], text(d.getButton(-1 - i)));
            d.getButton(-1 - i).performClick();
            // Lets the click's posted work run, so the started activity can be read.
            idle();
            assertTrue(shadowOf(screen).getNextStartedActivity().toUri(0).contains(buttons[2 * i + 1]));
        }
    }

    @Test
    public void arrangeFromHomePlaysTwentyPhrasesToTheResult() {
        ArrangeActivity a = arrange();
        int taps = 0;
        for (int q = 1; q <= 20; q++) {
            int sound = a.currentQuestion.sound;
            assertEquals(q + "/20", text(a.questionCounterText));
            assertEquals(a.currentQuestion.translation, text(a.meaningText));
            assertEquals(a.correctWords, texts(a.wordFlexbox));
            // The choices are the answer's pieces in some other order, so both lists are sorted
            // before they are compared.
            assertArrayEquals(a.correctWords.stream().sorted().toArray(), texts(a.choicesFlexbox).stream().sorted().toArray());
            // The phrase sound starts only after a delay, so the looper is advanced 500 ms before
            // the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(sound, played(1));
            // Clearing the list leaves the sound button's player as the only one checked next.
            players.clear();
            a.soundButton.performClick();
            assertEquals(sound, played(1));
            for (int i = 0, n = a.correctWords.size(); i < n; i++) {
                TextView slot = (TextView) a.wordFlexbox.getChildAt(i);
                // The slot's background is layered with a plain colour at the bottom. A text
                // colour equal to that colour hides the piece.
                int behind = ((ColorDrawable) ((LayerDrawable) slot.getBackground()).getDrawable(0)).getColor();
                assertEquals(behind, slot.getCurrentTextColor()); // the piece is not seen before it is placed
                choice(a, true).performClick();
                assertNotEquals(behind, slot.getCurrentTextColor());
                assertEquals(app.getColor(R.color.text_grey_800_color), slot.getCurrentTextColor());
                // `taps` counts across all questions, so each correct tap adds 5: after the third
                // piece overall the score is 15.
                assertEquals(5 * ++taps, a.score);
                assertEquals(R.raw.question_correct, played(1));
            }
        }
        result(a, "Your Score: " + a.score);
    }

    @Test
    public void arrangeSplitsAWordIntoLettersAndAPhraseIntoWords() {
        ArrangeActivity a = arrange();
        // Topic 21 is split with `split("")`, which turns "cat" into c, a, t. Topic 3 is split at
        // spaces.
        for (int topic : new int[]{21, 3}) { // topics of single words, of phrases
            shadowOf(a).clickMenuItem(R.id.mnTopics);
            assertTrue(a.chooseDialog.isShowing());
            ((ListView) a.chooseDialog.findViewById(R.id.listLanguage)).performItemClick(null, topic, topic);
            assertEquals(topic, a.currentQuestion.category);
            assertEquals(Arrays.asList(a.currentQuestion.text.split(topic == 21 ? "" : " ")), texts(a.wordFlexbox));
        }
    }

    @Test
    public void arrangeMissesCostThreeThenTheThirdMarksTheChoice() {
        ArrangeActivity a = arrange();
        // Each miss takes 3 more points: -3, -6, -9. The first two misses animate the wrong piece
        // and play the incorrect sound. The third plays the phrase's sound instead and gives the
        // right choice a red background.
        for (int miss = 1; miss <= 3; miss++) {
            TextView wrong = choice(a, false), right = choice(a, true);
            // Clearing any earlier animation means the check below sees only this click's
            // animation.
            wrong.clearAnimation();
            wrong.performClick();
            assertEquals(-3 * miss, a.score);
            assertEquals(miss < 3, wrong.getAnimation() != null);
            assertEquals(miss < 3 ? R.raw.question_incorrect : a.currentQuestion.sound, played(1));
            assertEquals(miss == 3, shadowOf(right.getBackground()).getCreatedFromResId() == R.drawable.btn_red_background);
        }
    }

    @Test
    public void arrangeLeftBeforeThePhraseSoundPlaysNothingAfterwards() {
        // The screen is built without the home screen and torn down before its delayed phrase
        // sound is due. After one second no media player may have been created at all.
        ActivityController<ArrangeActivity> left = Robolectric.buildActivity(ArrangeActivity.class).setup();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(players.isEmpty());
    }

    @Test
    public void arrangeResultTierFollowsTheShownScoreWithTheLastFive() {
        // The last correct tap adds 5, so the shown scores are 49, 50, 199, 200, 299 and 300.
        // These scores put the tier borders at 50, 200 and 300.
        int[] scores = {44, 45, 194, 195, 294, 295}, tiers = {0, 1, 1, 2, 2, 3};
        int[] messages = {R.string.game_thua, R.string.game_trungbinh, R.string.game_kha, R.string.game_gioi};
        int[] sounds = {R.raw.games_fail, R.raw.games_medium, R.raw.games_winer, R.raw.games_victory};
        for (int k = 0; k < 6; k++) {
            ArrangeActivity a = arrange();
            // Makes the current question the last one, so finishing it brings up the result.
            a.questionNumber = 20;
            // All pieces but one are placed first, so setting the score afterwards is not changed
            // by those earlier taps.
            for (int i = a.correctWords.size(); i > 1; i--) choice(a, true).performClick();
            a.score = scores[k];
            choice(a, true).performClick();
            // The tier sound is created before the correct sound, which makes it second from last.
            assertEquals(sounds[tiers[k]], played(2)); // then the "correct" sound
            assertEquals(app.getString(messages[tiers[k]]), text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)));
            result(a, "Your Score: " + (scores[k] + 5));
        }
    }

    private static void speak(TalkActivity t, String said) {
        // Tapping the speaker must start recognition for a result with request code 116 and the
        // "uk-UA" language tag. The reply then carries `said` as its only result.
        t.imgSpeaker.performClick();
        var started = shadowOf(t).getNextStartedActivityForResult();
        assertEquals(116, started.requestCode);
        assertEquals("uk-UA", started.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        shadowOf(t).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of(said))));
    }

    @Test
    public void talkFromHomeMovesOnWhenSpokenUntilTwentyPass() {
        TalkActivity t = talk();
        assertEquals("0", text(t.txtScore));
        for (int q = 1; q <= 20; q++) {
            assertEquals(q + "/20", text(t.txtNumQuestions));
            var p = t.vocabulary;
            // The phonetic view shows the slashes, so the three views joined equal
            // text/phonetic/translation.
            assertEquals(p.text + "/" + p.phonetic + "/" + p.translation, text(t.txtEnglish2) + text(t.txtTranAPI) + text(t.txtvietnam));
            assertEquals(p.sound, played(1));
            players.clear();
            t.imgTeacher.performClick();
            assertEquals(p.sound, played(1));
            // Speaking the shown text in lower case counts as a pass and moves to the next phrase.
            speak(t, text(t.txtEnglish2).toLowerCase());
        }
        result(t, "Your Score: 205");
        // Once the result has appeared, the topics menu still opens its dialog.
        shadowOf(t).clickMenuItem(R.id.mnTopics);
        assertTrue(t.dialog.isShowing());
    }

    @Test
    public void talkPassesFromScoreFourAndAPoorerTryCostsTwo() {
        TalkActivity t = talk();
        Object phrase = t.vocabulary;
        String said = t.vocabulary.text.toLowerCase();
        // Padding with round(len × 7/3) characters makes the answer about 10/3 times as long. For
        // a 6-letter phrase that is 14 characters, so 6 of 20 match and the score is 3. That is
        // below a pass and costs 2.
        speak(t, said + "#".repeat(Math.round(said.length() * 7 / 3f))); // similarity 0.3: score 3
        assertEquals(-2, t.score);
        assertSame(phrase, t.vocabulary);
        // With round(len × 1.7) characters of padding, a 6-letter phrase gets 10, giving 6/16 =
        // 0.375, which rounds to 4. That passes and adds 4, so -2 + 4 = 2.
        speak(t, said + "#".repeat(Math.round(said.length() * 1.7f))); // similarity 0.35 to 0.4: rounds to 4
        assertEquals(2, t.score);
        assertNotSame(phrase, t.vocabulary);
        assertEquals("2/20", text(t.txtNumQuestions));
    }

    @Test
    public void talkOfflineSaysAConnectionIsNeeded() {
        // With no active network, the toast appears when the screen opens. Speech given back is
        // still scored, and an exact match is worth 10.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        TalkActivity t = talk();
        assertEquals("You need to be connected to the internet to use this function!", ShadowToast.getTextOfLatestToast());
        speak(t, t.vocabulary.text.toLowerCase());
        assertEquals(10, t.score);
    }
}
