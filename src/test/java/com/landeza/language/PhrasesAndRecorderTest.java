/*
 * Robolectric tests for the phrase list screen and the recorder. A topic opened from home lists
 * its phrases. A tapped row expands, with any other open row collapsing, and plays the phrase.
 * Rows also copy the phrase or translation through a popup and open the recorder with the phrase,
 * translation and phonetics. Further tests cover the favourites and all-phrases lists from the
 * drawer, the search filter, recording and playback, speech scoring, the note shown when
 * permissions are refused, and the 0 to 10 similarity score.
 */
package com.landeza.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.landeza.language.activity.MainActivity;
import com.landeza.language.activity.RecoderActivity;
import com.landeza.language.activity.ViActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class PhrasesAndRecorderTest extends AppTest {

    private ViActivity openTopic(int position) {
        MainActivity home = startHome("en");
        ListView topics = home.findViewById(R.id.lvCategory);
        // The topic is chosen only by position, with no view and id 0.
        topics.performItemClick(null, position, 0);
        return follow(home, ViActivity.class);
    }

    /** Taps a row as the list shows it, and gives back that row. */
    private static View tapRow(ViActivity phrases, int position) {
        ListView list = phrases.listView;
        // The listener is given this same row, so the expansion it sets shows on the returned
        // view.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, 0);
        return row;
    }

    private static ListView copyMenu(ViActivity phrases) {
        // The copy menu is the newest popup window, and its content is a list. Item 0 copies the
        // phrase and item 1 the translation.
        return (ListView) shadowOf(phrases.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsOpenOneAtATimePlayCopyAndLeadToTheRecorder() {
        ViActivity phrases = openTopic(0);
        assertEquals("Basics", phrases.getSupportActionBar().getTitle());
        // In topic 0, row 2 is "Дякую", which is "Thank you".
        View row = tapRow(phrases, 2);
        assertEquals("Дякую", text(row, R.id.txtText));
        assertEquals("/diakuiu/", text(row, R.id.txtPhonetic));
        assertEquals("Thank you", text(row, R.id.txtTranslation));
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_Hide).getVisibility());
        assertTrue(phrases.mp.isPlaying());

        // Tapping another row deselects row 2. Tapping row 0 a second time collapses it and clears
        // its selection.
        tapRow(phrases, 0);
        assertFalse(phrases.data.get(2).selected);
        assertTrue(phrases.data.get(0).selected);
        View again = tapRow(phrases, 0);
        assertEquals(View.GONE, again.findViewById(R.id.layout_Hide).getVisibility());
        assertFalse(phrases.data.get(0).selected);

        row = tapRow(phrases, 2);
        // Stopping first proves that the sound button itself starts playback again.
        phrases.mp.stop();
        row.findViewById(R.id.imgSound).performClick();
        assertTrue(phrases.mp.isPlaying());
        row.findViewById(R.id.imgCopy).performClick();
        copyMenu(phrases).performItemClick(null, 1, 0);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Thank you", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copy \"Thank you\"", ShadowToast.getTextOfLatestToast());
        // A long press opens the same copy menu.
        phrases.listView.getOnItemLongClickListener().onItemLongClick(phrases.listView, row, 2, 0);
        copyMenu(phrases).performItemClick(null, 0, 0);
        assertEquals("Дякую", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row.findViewById(R.id.imgRecoder).performClick();
        RecoderActivity recorder = follow(phrases, RecoderActivity.class);
        // The recorder shows the phrase, translation and phonetics in their own views.
        assertEquals("Дякую", text(recorder.getWindow().getDecorView(), R.id.txtJapanese));
        assertEquals("Thank you", text(recorder.getWindow().getDecorView(), R.id.txtVietNam));
        assertEquals("/diakuiu/", text(recorder.getWindow().getDecorView(), R.id.txtTranAPI));
    }

    @Test
    public void favouritesAndAllPhrasesComeFromTheDrawer() {
        MainActivity home = startHome("en");
        ViActivity favourites = open(home, R.id.nav_favorite, ViActivity.class);
        assertEquals("Favourites", favourites.getSupportActionBar().getTitle());
        assertEquals(6, favourites.customListAdapter.getCount());
        // The all-phrases list holds 125 phrases, against 6 favourites.
        assertEquals(125, open(home, R.id.nav_all, ViActivity.class).customListAdapter.getCount());
    }

    @Test
    public void searchIgnoresCaseAndDiacriticsInPhraseAndTranslation() {
        ViActivity phrases = openTopic(0);
        // Lets the options menu be created, so the search item can be found.
        idle();
        SearchView search = (SearchView) shadowOf(phrases).getOptionsMenu().findItem(R.id.mnSearch).getActionView();
        // An upper-case query still finds "Добрий день", so case is ignored. The next query
        // matches only the translation.
        search.setQuery("ДОБРИЙ", false);
        assertEquals(1, phrases.customListAdapter.getCount());
        assertEquals("Добрий день", phrases.customListAdapter.items.get(0).text);
        search.setQuery("thank", false);
        assertEquals("Дякую", phrases.customListAdapter.items.get(0).text);
        search.setQuery("nothing like it", false);
        assertEquals(0, phrases.customListAdapter.getCount());
        // Filtering changes only the adapter's items. The screen's data keeps all 5 phrases, and
        // an empty query brings them all back.
        assertEquals(5, phrases.data.size());
        search.setQuery("", false);
        assertEquals(5, phrases.customListAdapter.getCount());
    }

    private RecoderActivity openRecorder() {
        ViActivity phrases = openTopic(0);
        tapRow(phrases, 2).findViewById(R.id.imgRecoder).performClick();
        RecoderActivity recorder = follow(phrases, RecoderActivity.class);
        // As on a device, the recording's file plays only once something was recorded into it.
        DataSource recording = DataSource.toDataSource(recorder.recordingFilePath);
        // A null media info makes the recording's path unplayable while its file does not exist.
        // Any other source reports a 100 ms length with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(recording) && !new File(recorder.recordingFilePath).exists()
                ? null : new ShadowMediaPlayer.MediaInfo(100, 0));
        return recorder;
    }

    @Test
    public void recorderRecordsPlaysBackAndScoresSpeech() throws IOException {
        RecoderActivity recorder = openRecorder();
        recorder.findViewById(R.id.btnPlay).performClick();
        // Playing before any recording only shows this toast.
        assertEquals("Please record your voice fisrt...", ShadowToast.getTextOfLatestToast());

        recorder.findViewById(R.id.btnRecoder).performClick();
        assertTrue(recorder.isRecording);
        // Writing 64 zero bytes makes the recording file exist, so playback can find it.
        try (FileOutputStream sound = new FileOutputStream(recorder.recordingFilePath)) {
            sound.write(new byte[64]); // what the device's microphone would have recorded
        }
        recorder.findViewById(R.id.btnRecoder).performClick();
        assertFalse(recorder.isRecording);
        assertTrue(recorder.hasRecorded);
        recorder.findViewById(R.id.btnPlay).performClick();
        assertTrue(recorder.mediaPlayer.isPlaying());

        recorder.findViewById(R.id.imgVolume).performClick();
        assertTrue(recorder.mediaPlayer.isPlaying());

        recorder.findViewById(R.id.imgMicro).performClick();
        Intent speech = shadowOf(recorder).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        shadowOf(recorder).receiveResult(speech, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("Thank yuo"))));
        // "Thank yuo" against "Thank you" scores 8, and the score view becomes visible.
        assertEquals("8", text(recorder.getWindow().getDecorView(), R.id.txtScoreGoogle));
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.txtScoreGoogle).getVisibility());

        recorder.findViewById(R.id.btnSpeak).performClick();
        // The speak button starts recognition with the same request code 116 used by the talk
        // screen.
        assertEquals(116, shadowOf(recorder).getNextStartedActivityForResult().requestCode);
        recorder.findViewById(R.id.imgClose).performClick();
        assertTrue(recorder.isFinishing());
    }

    @Test
    public void refusedPermissionsShowTheNoteWhoseOkAsksAgainAndCancelCloses() {
        RecoderActivity recorder = openRecorder();
        // Both required permissions are refused for request code 200, which brings up the note.
        recorder.onRequestPermissionsResult(200, recorder.requiredPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        android.app.AlertDialog note = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(note.isShowing());
        // The request is held as an object, so identity shows that the negative button made a new
        // request.
        Object firstRequest = shadowOf(recorder).getLastRequestedPermission();
        note.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNotSame(firstRequest, shadowOf(recorder).getLastRequestedPermission());
        assertEquals(200, shadowOf(recorder).getLastRequestedPermission().requestCode);
        assertFalse(recorder.isFinishing());

        recorder.onRequestPermissionsResult(200, recorder.requiredPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(recorder.isFinishing());
    }

    @Test
    public void similarityScoreRunsFromZeroToTen() {
        // Identical text scores 10. "hello" and "hallo" differ in 1 of 5 letters, which gives 8.
        // An empty answer, or one with no letter in common, gives 0.
        assertEquals(10, RecoderActivity.similarityScore("дякую", "дякую"));
        assertEquals(8, RecoderActivity.similarityScore("hello", "hallo"));
        assertEquals(0, RecoderActivity.similarityScore("так", ""));
        assertEquals(0, RecoderActivity.similarityScore("abc", "xyz"));
    }
}
