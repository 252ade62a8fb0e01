package com.landeza.language;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.google.android.material.navigation.NavigationView;
import com.landeza.language.activity.ChooseLanguageActivity;
import com.landeza.language.activity.MainActivity;
import com.landeza.language.activity.SplashActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Runs the app as a phone would: a signed install whose sounds play. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Context app;

    @Before
    public void installSigned() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0123456789abcdef")};
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Starts the launcher screen and follows it, after its 2 s, to the language screen. */
    protected ChooseLanguageActivity startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return follow(splash, ChooseLanguageActivity.class);
    }

    /** Starts the app with a saved language code, which leads on to the home screen. */
    protected MainActivity startHome(String languageCode) {
        app.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putString("app_language", languageCode).commit();
        return follow(startApp(), MainActivity.class);
    }

    /** Opens the screen that a drawer item of the home screen leads to. */
    protected static <T extends Activity> T open(MainActivity home, int item, Class<T> screen) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return follow(home, screen);
    }

    /** Starts the activity that the given one started last, after checking which it is. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
