/*
 * Checks the app's ads under Robolectric. Banners on the home, phrase, recorder, quiz and listen
 * screens must request an ad and follow their screen through pause, resume and destroy, and they
 * must stay hidden offline. The four games must ask for an interstitial and go on without one. The
 * custom-rendered ad binder must answer each transaction code. Screens are reached the way a user
 * would, through the drawer of a home screen started with English saved.
 */
package com.landeza.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.landeza.language.activity.ArrangeActivity;
import com.landeza.language.activity.ListenActivity;
import com.landeza.language.activity.MainActivity;
import com.landeza.language.activity.QuizActivity;
import com.landeza.language.activity.RecoderActivity;
import com.landeza.language.activity.TalkActivity;
import com.landeza.language.activity.ViActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import unnamed.CustomRenderedAdHandler;
import unnamed.ObjectWrapper;

public class AdsTest extends AppTest {

    /** Opens the screen that the drawer item leads to, keeping its lifecycle in hand. */
    private static <T extends Activity> ActivityController<T> control(MainActivity home, int item, Class<T> screen) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // setup takes the new screen through create, start and resume, and the controller is
        // returned so that callers can pause and destroy it later.
        return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup();
    }

    /**
     * Asserts that a request was made, then walks the screen through pause, resume and teardown,
     * checking after each step that the banner followed it.
     */
    private static void assertBannerFollowsTheScreen(ActivityController<? extends Activity> screen) {
        AdView banner = screen.get().findViewById(R.id.adView);
        assertNotNull(banner.request);
        screen.pause();
        assertTrue(banner.paused);
        screen.resume();
        assertFalse(banner.paused);
        // Pause and stop come before destroy, so the controller runs a legal lifecycle order.
        screen.pause().stop().destroy();
        assertTrue(banner.destroyed);
    }

    @Test
    public void eachScreenLoadsItsBannerAndPassesOnPauseResumeAndDestroy() {
        MainActivity home = startHome("en");
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());
        assertTrue(((ListView) home.findViewById(R.id.lvCategory)).getChildCount() > 0);
        ActivityController<ViActivity> phrases = control(home, R.id.nav_all, ViActivity.class);
        assertEquals(View.VISIBLE, phrases.get().findViewById(R.id.adView).getVisibility());
        ListView list = phrases.get().findViewById(R.id.lvData);
        assertTrue(list.getChildCount() > 0);
        // The row comes straight from the adapter and gives a view whose recorder icon can be
        // clicked; the item click goes first, as it would for a user.
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        row.findViewById(R.id.imgRecoder).performClick();
        // Built from the intent the phrase screen issued, so the recorder gets the same extras
        // that a real tap would give it.
        ActivityController<RecoderActivity> recorder = Robolectric.buildActivity(RecoderActivity.class,
                shadowOf(phrases.get()).getNextStartedActivity()).setup();
        assertEquals(View.VISIBLE, recorder.get().findViewById(R.id.adView).getVisibility());

        assertBannerFollowsTheScreen(recorder);
        assertBannerFollowsTheScreen(phrases);
        assertBannerFollowsTheScreen(control(home, R.id.nav_quiz, QuizActivity.class));
        assertBannerFollowsTheScreen(control(home, R.id.nav_listen, ListenActivity.class));
        // Home is paused through a direct onPause call, since the test holds no controller for it.
        home.onPause();
        assertTrue(((AdView) home.findViewById(R.id.adView)).paused);
    }

    @Test
    public void offlineTheBannersStayHidden() {
        // With no active network, ConnectivityChecker.isConnected returns false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity home = startHome("en");
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
        // Offline, the banner is hidden but a request is still built.
        assertNotNull(((AdView) home.findViewById(R.id.adView)).request);
        // The favourites item opens the phrase screen, whose banner must be hidden too.
        assertEquals(View.GONE, control(home, R.id.nav_favorite, ViActivity.class).get().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void gamesAskForAnInterstitialAndGoOnWithoutOne() {
        MainActivity home = startHome("en");
        QuizActivity quiz = open(home, R.id.nav_quiz, QuizActivity.class);
        // Each game builds a request, and no interstitial is delivered here, so the ad field stays
        // null while the screen still opens.
        assertNotNull(quiz.adRequest);
        assertNull(quiz.interstitialAd);
        ListenActivity listen = open(home, R.id.nav_listen, ListenActivity.class);
        assertNotNull(listen.interstitialRequest);
        assertNull(listen.interstitialAd);
        ArrangeActivity arrange = open(home, R.id.nav_arrange, ArrangeActivity.class);
        assertNotNull(arrange.adRequest);
        assertNull(arrange.interstitialAd);
        TalkActivity talk = open(home, R.id.nav_talk, TalkActivity.class);
        assertNotNull(talk.adRequest);
        assertNull(talk.mInterstitialAd);
        // One AdError log under the ContentValues tag per game, four in all, shows that every game
        // logged its failed load.
        assertEquals(4, ShadowLog.getLogsForTag("ContentValues").stream().filter(log -> log.msg.startsWith("AdError")).count());
    }

    /** Records what the ad asks of the app. */
    private static class Delegate implements CustomRenderedAdHandler.Delegate {
        /**
         * Kept in call order, so the test can check both which calls were made and in what
         * sequence.
         */
        final List<Object> calls = new ArrayList<>();

        @Override
        public void onRendered(View view) {
            calls.add(view);
        }

        @Override
        public void recordClick() {
            calls.add("click");
        }

        @Override
        public void recordImpression() {
            calls.add("impression");
        }
    }

    /**
     * Sends one transaction, asserts whether the handler claimed the code, and rewinds the reply
     * so it is read from the start.
     */
    private static Parcel call(CustomRenderedAdHandler ad, int code, Parcel data, boolean handled) throws RemoteException {
        Parcel reply = Parcel.obtain();
        assertEquals(handled, ad.transact(code, data, reply, 0));
        reply.setDataPosition(0);
        return reply;
    }

    @Test
    public void customRenderedAdAnswersEachCode() throws RemoteException {
        Delegate delegate = new Delegate();
        CustomRenderedAdHandler ad = new CustomRenderedAdHandler(delegate, "https://ads.example/", "<p>ad</p>");
        Parcel reply = call(ad, 1, Parcel.obtain(), true);
        // readException comes before the payload, because a handled reply starts with a
        // no-exception header.
        reply.readException();
        assertEquals("https://ads.example/", reply.readString());
        reply = call(ad, 2, Parcel.obtain(), true);
        reply.readException();
        assertEquals("<p>ad</p>", reply.readString());

        // A null binder for code 3 must be accepted without any delegate call.
        Parcel none = Parcel.obtain();
        none.writeStrongBinder(null);
        call(ad, 3, none, true).readException();
        assertTrue(delegate.calls.isEmpty());
        View view = new View(app);
        Parcel wrapped = Parcel.obtain();
        // A local ObjectWrapper around a view lets the handler pass on that same View, which is
        // checked by identity below.
        wrapped.writeStrongBinder(new ObjectWrapper(view));
        call(ad, 3, wrapped, true).readException();
        assertSame(view, delegate.calls.get(0));

        // Codes 4 and 5 record a click and then an impression, after the rendered view.
        call(ad, 4, Parcel.obtain(), true).readException();
        call(ad, 5, Parcel.obtain(), true).readException();
        assertEquals("click", delegate.calls.get(1));
        assertEquals("impression", delegate.calls.get(2));
        // An unknown code is refused and leaves the reply empty.
        assertEquals(0, call(ad, 6, Parcel.obtain(), false).dataSize());
        assertEquals(3, delegate.calls.size());
    }
}
