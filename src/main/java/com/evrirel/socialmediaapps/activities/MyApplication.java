/*
 * Initializes Firebase, remote config, crash reporting, the Facebook ad SDK and Flurry once per
 * process, before any activity runs.
 */
package com.evrirel.socialmediaapps.activities;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.facebook.ads.AudienceNetworkAds;
import com.flurry.android.FlurryAgent;
import com.google.firebase.FirebaseApp;
import com.evrirel.socialmediaapps.others.RemoteConfig;

import io.fabric.sdk.android.Fabric;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(getApplicationContext());
        // Runs after FirebaseApp.initializeApp, so remote config has a Firebase app to use.
        RemoteConfig.getInstance().initializeFirebaseRemoteConfig();

        Fabric.with(this, new Crashlytics());

        AudienceNetworkAds.initialize(this);

        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .build(this, "YOUR_FLURRY_API_KEY");
    }
}
