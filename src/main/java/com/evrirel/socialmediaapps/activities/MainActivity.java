/*
 * Hosts the tabbed list of apps and opens a chosen app or its store page, sometimes after an
 * interstitial ad. startAppFlow saves the chosen app in currentApp, then either shows an AdMob or
 * Facebook interstitial or goes straight to preOpenAppDialog. The close callbacks of both ads also
 * call preOpenAppDialog, so every path ends in the same dialog. That dialog waits 1500 ms and then
 * calls openApplication, which reads currentApp and records in its isInstalled flag whether a
 * launch intent was found. Each interstitial object is created once and reloaded after every
 * close, so a later choice can find an ad ready.
 */
package com.evrirel.socialmediaapps.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.evrirel.socialmediaapps.R;
import com.evrirel.socialmediaapps.adapters.MainPageAdapter;
import com.evrirel.socialmediaapps.models.App;
import com.evrirel.socialmediaapps.others.BuiltInAd;
import com.evrirel.socialmediaapps.others.ContentUtils;
import com.evrirel.socialmediaapps.others.RemoteConfig;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.util.Random;

public class MainActivity extends AppCompatActivity {

    private TabLayout mainTab;
    private ViewPager mainPageView;
    private MainPageAdapter mainPageAdapter;

    private InterstitialAd admobInter;
    private com.facebook.ads.InterstitialAd faceInter;
    private AlertDialog currentDialog;
    private App currentApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ContentUtils.initializeTabContents(this);
        setTabs();
        loadAds();
        showBuiltInAd();

        // With these settings the rating dialog becomes eligible after one day from install and
        // two launches, and waits two days after "later". monitor records this launch before the
        // check below, so the launch count includes it.
        AppRate.with(this)
                .setInstallDays(1)
                .setLaunchTimes(2)
                .setRemindInterval(2)
                .setShowLaterButton(true)
                .setDebug(false)
                .setOnClickButtonListener(new OnClickButtonListener() {
                    @Override
                    public void onClickButton(int which) {
                        // Only logs the index of the pressed button; the choice has no other
                        // effect here.
                        Log.d(MainActivity.class.getName(), Integer.toString(which));
                    }
                })
                .monitor();

// Show a dialog if meets conditions
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    private void setTabs() {

        mainTab = findViewById(R.id.tabLayout);
        mainPageView = findViewById(R.id.mainViewPager);
        mainPageAdapter = new MainPageAdapter(getSupportFragmentManager());
        mainPageView.setAdapter(mainPageAdapter);
        // Ties the tabs to the pager, so each adapter page gets a tab and switching one moves the
        // other.
        mainTab.setupWithViewPager(mainPageView);
    }

    /**
     * Loads the banner in the layout, then starts both interstitials so one may be ready by the
     * time an app is chosen.
     */
    public void loadAds() {
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        loadInterstitial();
    }

    private void loadInterstitial() {
        // The ad objects and their listeners are made only once; later calls only reload them.
        if (admobInter == null) {
            admobInter = new InterstitialAd(this);
            admobInter.setAdUnitId(getString(R.string.admob_inapp_inter));
            admobInter.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing the ad continues the flow that startAppFlow began. A fresh ad is
                    // then requested because a shown AdMob interstitial can't be shown again.
                    preOpenAppDialog();
                    loadInterstitial();

                }
            });
        }

        if (faceInter == null) {
            faceInter = new com.facebook.ads.InterstitialAd(this, "YOUR_FACEBOOK_INAPP_PLACEMENT_ID");
            faceInter.setAdListener(new InterstitialAdListener() {
                String TAG = "MainPAge";

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e(TAG, "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.e(TAG, "Interstitial ad dismissed.");
                    // Same continuation as the AdMob close callback, so either network's ad leads
                    // to the dialog.
                    preOpenAppDialog();
                    loadInterstitial();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // A failed load is only logged. isAdLoaded calls loadInterstitial again the
                    // next time no ad is ready.
                    Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d(TAG, "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d(TAG, "Interstitial ad impression logged!");
                }
            });
        }

        // A second AdMob request is skipped while one is still loading, but the Facebook ad is
        // asked to load on every call.
        if (!admobInter.isLoading()) {
            admobInter.loadAd(new AdRequest.Builder().build());
        }
        faceInter.loadAd();
    }

    /**
     * Returns true if either network has an ad ready. When neither does, it starts loading them as
     * a side effect and returns false, so this choice gets no ad but a later one may.
     */
    private boolean isAdLoaded() {
        if (admobInter != null && admobInter.isLoaded()) {
            return true;
        }

        if (faceInter != null && faceInter.isAdLoaded()) {
            return true;
        }

        loadInterstitial();

        return false;
    }

    // Shows the preferred network's interstitial, falling back to the other one.
    private void showAd() {
        if (RemoteConfig.getInstance().getBoolean("AD_ADMOB_FIRST")) {
            if (admobInter != null && admobInter.isLoaded()) {
                admobInter.show();
            } else {
                if (faceInter != null && faceInter.isAdLoaded()) {
                    faceInter.show();
                }
            }
        } else {
            if (faceInter != null && faceInter.isAdLoaded()) {
                faceInter.show();
            } else {
                if (admobInter != null && admobInter.isLoaded()) {
                    admobInter.show();
                }
            }
        }
    }

    public void startAppFlow(App app) {
        // Kept in a field because the ad close callbacks take no app argument and reach it through
        // preOpenAppDialog.
        currentApp = app;
        // Package names containing "google" never get an ad. nextInt(100) gives 0 to 99, so with
        // AD_OPEN_APP_PERCENT at 30 the values 0 to 29 pass, about 30 in 100 choices; 0 turns ads
        // off and 100 always passes. isAdLoaded is tested last, so it only triggers loading when
        // the first two tests pass.
        if (!app.packageName.contains("google") &&
                new Random().nextInt(100) < RemoteConfig.getInstance().getLong("AD_OPEN_APP_PERCENT")
                && isAdLoaded()) {
            // isAdLoaded just returned true, so showAd finds a ready ad, and the dialog then comes
            // from that ad's close callback instead of from here.
            showAd();
        } else {
            preOpenAppDialog();
        }
    }

    private void showBuiltInAd() {
        // The built-in ad is used only when the remote flag is on, and its texts and link all come
        // from remote config.
        if (RemoteConfig.getInstance().getBoolean("BUILTINAD_IS_ENABLE")) {
            BuiltInAd builtInAd = new BuiltInAd(this);

            builtInAd.setTitle(RemoteConfig.getInstance().getString("BUILTINAD_TITLE"))
                    .setBody(RemoteConfig.getInstance().getString("BUILTINAD_BODY"))
                    .setLink(RemoteConfig.getInstance().getString("BUILTINAD_LINK"))
                    .setPositiveButton(RemoteConfig.getInstance().getString("BUILTINAD_POSITIVE_BUTTON"))
                    .setNegativeButton(RemoteConfig.getInstance().getString("BUILTINAD_NEGATIVE_BUTTON"))
                    .smartShow();
        }
    }

    /**
     * Shows the app name and the next step for 1500 ms, then opens it. Does nothing with no app
     * chosen or while this activity is finishing, and opens nothing once it is destroyed.
     */
    private void preOpenAppDialog() {
        if (currentApp == null) {
            return;
        }

        if (isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The message follows isInstalled, which openApplication sets after each attempt to launch
        // this App.
        currentDialog = builder.setTitle(currentApp.name)
                .setMessage(currentApp.isInstalled ? "Opening the application!!!" : "Redirecting to Google Play Store!!!")
                .show();

        // The Handler uses the calling thread's looper, so run is posted back to the same thread
        // after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // isFinishing is only checked when the dialog is made. This check covers the
                // activity being destroyed during the 1500 ms wait.
                if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    return;
                }
                if (currentDialog != null) {
                    currentDialog.dismiss();
                }
                openApplication();
            }
        }, 1500);
    }

    private void openApplication() {

        if (currentApp == null) {
            return;
        }

        PackageManager packageManager = getPackageManager();

        try {
            // Throws NameNotFoundException when the package isn't installed or has no launch
            // intent, which sends the flow to the store branch.
            packageManager.getPackageInfo(currentApp.packageName, 0);
            Intent launchIntent = packageManager.getLaunchIntentForPackage(currentApp.packageName);
            if (launchIntent == null) {
                throw new PackageManager.NameNotFoundException(currentApp.packageName);
            }
            startActivity(launchIntent);
            // Recording the result keeps the next dialog message for this App in step with what
            // actually happened.
            currentApp.isInstalled = true;
        } catch (PackageManager.NameNotFoundException ex) {
            currentApp.isInstalled = false;
            try {
                // The market scheme opens the Play Store app. If nothing handles it, the same page
                // opens as a web link.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + currentApp.packageName)));
            } catch (ActivityNotFoundException exception) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + currentApp.packageName)));
            }
        }
    }
}
