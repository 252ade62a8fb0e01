/*
 * Shows the home screen with a toolbar, a navigation drawer, a banner ad, a home fragment and an
 * exit dialog. onCreate builds the share text, loads the banner, adds the fragment and wires the
 * exit dialog's three buttons. Back closes an open drawer first, otherwise shows the exit dialog.
 * Drawer items start the quiz, listen, arrange, talk, phrase list or language screens, share the
 * app or open the market page; the options menu item also opens the market page.
 */
package com.landeza.language.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.landeza.language.R;

import unnamed.ConnectivityChecker;
import unnamed.CommonUtils;
import unnamed.ExitClickListener;
import unnamed.HomeFragment;
import unnamed.CancelClickListener;
import unnamed.RateClickListener;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Built in onCreate from the share string with the package name filled in; shareApp sends it,
     * so it is set only after the activity has been created.
     */
    public static String shareText;

    public AlertDialog exitDialog;
    public AlertDialog.Builder exitDialogBuilder;

    public AdView bannerAd;

    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only with the drawer closed does it show the exit
        // dialog.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            // Back while the exit dialog is already showing falls through to the default handling.
            if (exitDialog.isShowing() == true) {
                super.onBackPressed();
            } else {
                exitDialog.show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_name);

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle abdt = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle listens to drawer moves so its toolbar icon follows the drawer's state.
        drawerLayout.setDrawerListener(abdt);
        // sync the toggle indicator with the drawer state
        abdt.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // A null tint list keeps drawer icons in their own colours.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        // Replaces the __PACKAGE_NAME__ placeholder in the resource text with this app's package
        // name.
        shareText = this.getString(R.string.share_app_text).replace("__PACKAGE_NAME__", this.getPackageName());

        //set up banner
        bannerAd = (AdView) this.findViewById(R.id.adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = new AdRequest(adRequestBuilder);
        bannerAd.loadAd(adRequest);

        // The banner is made visible only when a connection is found; otherwise it keeps the
        // visibility the layout gives it.
        if (ConnectivityChecker.isConnected(this)) {
            bannerAd.setVisibility(View.VISIBLE);
        }

        // add home fragment
        HomeFragment homeFragment = new HomeFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Replace puts the home fragment into fmHome, swapping out any fragment already there.
        transaction.replace(R.id.fmHome, homeFragment);
        transaction.commit();

        // init dialog
        LayoutInflater layoutInflater = LayoutInflater
                .from(MainActivity.this);
        View view = layoutInflater.inflate(R.layout.custom_dialog_exit, null);

        exitDialogBuilder = new AlertDialog.Builder(this);
        exitDialogBuilder.setView(view);
        // Created once here; onBackPressed shows it and its buttons act through the listeners set
        // below.
        exitDialog = exitDialogBuilder.create();

        TextView cancel = (TextView) view.findViewById(R.id.txtCancel);
        TextView exit = (TextView) view.findViewById(R.id.txtExit);
        TextView rate = (TextView) view.findViewById(R.id.txtRate);

        exit.setOnClickListener(new ExitClickListener(this));
        rate.setOnClickListener(new RateClickListener(this));
        cancel.setOnClickListener(new CancelClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item opens the store page instead of a settings screen.
            openMarket();
            return (true);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (bannerAd != null) {
            bannerAd.resume();
        }
        super.onResume();
    }

    /**
     * Opens the screen that the drawer item names, then closes the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_quiz:
                startActivity(new Intent(this, QuizActivity.class));
                break;
            case R.id.nav_listen:
                startActivity(new Intent(this, ListenActivity.class));
                break;
            case R.id.nav_arrange:
                startActivity(new Intent(this, ArrangeActivity.class));
                break;
            case R.id.nav_talk:
                startActivity(new Intent(this, TalkActivity.class));
                break;
            case R.id.nav_all:
            case R.id.nav_favorite:
                // Both items open the same screen with the item title; ID_CATEGORY is 99 for all
                // phrases and 98 for favourites.
                startActivity(new Intent(this, ViActivity.class).putExtra("NAME_ITEM", item.getTitle().toString())
                        .putExtra("ID_CATEGORY", item.getItemId() == R.id.nav_all ? 99 : 98));
                break;
            case R.id.nav_language:
                // FROM_MAIN set to 1 tells the language screen it was opened from here.
                startActivity(new Intent(this, ChooseLanguageActivity.class).putExtra("FROM_MAIN", 1));
                break;
            case R.id.nav_share:
                shareApp(this);
                break;
            case R.id.nav_rate:
                openMarket();
                break;
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
        return true;
    }

    public void openMarket() {
        // Builds a market URI with this app's package name; with no app to handle it, the catch
        // shows a toast instead of letting the exception escape.
        Uri uri = Uri.parse(CommonUtils.newBuilder("market://details?id=")
                .append(this.getPackageName()).toString());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Unable to find market app", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends shareText as plain text through ACTION_SEND using the given context; the system picks
     * the receiving app.
     */
    public void shareApp(Context context) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                shareText);
        sendIntent.setType("text/plain");
        context.startActivity(sendIntent);
    }
}
