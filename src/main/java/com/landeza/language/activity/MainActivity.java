package com.landeza.language.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.landeza.language.R;

import unnamed.ActionBarDrawerToggle;
import unnamed.AdRequest;
import unnamed.ConnectivityChecker;
import unnamed.CommonUtils;
import unnamed.DrawerArrowDrawable;
import unnamed.ExitClickListener;
import unnamed.FragmentManager;
import unnamed.FragmentTransaction;
import unnamed.HomeFragment;
import unnamed.CancelClickListener;
import unnamed.RateClickListener;

/**
 * Home screen. It hosts the navigation drawer, the home fragment, a banner and the exit dialog.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.b {
    /**
     * Set in onCreate and read by shareApp. It is null until onCreate has run.
     */
    public static String shareText;

    public AlertDialog exitDialog;
    public AlertDialog.Builder exitDialogBuilder;

    public AdView bannerAd;

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise it shows the exit dialog, or acts further if
        // that dialog is already showing.
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawerLayout.n(Gravity.START)) {
            drawerLayout.b(Gravity.START);
        } else {
            if (exitDialog.isShowing() == true) {
                g.a();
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
        q().y(toolbar);
        r().q(R.string.app_name);

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle abdt = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(abdt);
        // sync the toggle indicator with the drawer state
        abdt.setPosition(abdt.drawerLayout.n(Gravity.START) ? 1.0F : 0.0F);
        DrawerArrowDrawable slider = abdt.slider;
        int contentDescRes = abdt.drawerLayout.n(Gravity.START)
                ? abdt.closeDrawerContentDescRes : abdt.openDrawerContentDescRes;
        // The warning is logged at most once per toggle, because the flag is set after the first
        // time.
        if (!abdt.warnedForDisplayHomeAsUp && !abdt.delegate.isNavigationVisible()) {
            Log.w("ActionBarDrawerToggle",
                    "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            abdt.warnedForDisplayHomeAsUp = true;
        }
        abdt.delegate.setActionBarUpIndicator(slider, contentDescRes);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        // The text resource holds a placeholder, which is replaced at run time with this app's
        // package name.
        shareText = this.getString(R.string.share_app_text).replace("__PACKAGE_NAME__", this.getPackageName());

        //set up banner
        bannerAd = (AdView) this.findViewById(R.id.adView);
        AdRequest.AdRequestBuilder adRequestBuilder = new AdRequest.AdRequestBuilder();
        AdRequest adRequest = new AdRequest(adRequestBuilder);
        bannerAd.b(adRequest);

        // The ad request is sent in every case. The view is only made visible when a connection is
        // present.
        if (ConnectivityChecker.isConnected(this)) {
            bannerAd.setVisibility(View.VISIBLE);
        }

        // add home fragment
        HomeFragment homeFragment = new HomeFragment();
        FragmentManager manager = m();
        FragmentTransaction transaction = new FragmentTransaction(manager);
        transaction.addOperation(R.id.fmHome, homeFragment, null, 2);
        transaction.commit();

        // init dialog
        LayoutInflater layoutInflater = LayoutInflater
                .from(MainActivity.this);
        View view = layoutInflater.inflate(R.layout.custom_dialog_exit, null);

        exitDialogBuilder = new AlertDialog.Builder(this);
        exitDialogBuilder.setView(view);
        // Built once here. onBackPressed relies on exitDialog being non-null.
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
            bannerAd.a();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item opens this app's store page instead of a settings screen.
            openMarket();
            return (true);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if (bannerAd != null) {
            bannerAd.c();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (bannerAd != null) {
            bannerAd.d();
        }
        super.onResume();
    }

    /**
     * Opens the store's details page for this package. If no app handles the market scheme, a
     * toast is shown instead of failing.
     */
    public void openMarket() {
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
     * Starts the share chooser from the given context. shareText must already be set by onCreate.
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
