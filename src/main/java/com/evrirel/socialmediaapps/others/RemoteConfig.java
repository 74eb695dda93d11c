/*
 * Wraps the Firebase Remote Config singleton in a lazily created singleton of its own.
 * initializeFirebaseRemoteConfig must run first: it sets the defaults that every getter falls back
 * to, then starts a fetch whose activated values replace them later. The getters read whatever is
 * active at the moment they are called.
 */
package com.evrirel.socialmediaapps.others;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's settings from Firebase Remote Config, with the app's defaults until a fetch activates
 * others.
 */
public class RemoteConfig {

    private static RemoteConfig instance;

    /**
     * synchronized so that two threads calling at the same time cannot each create an instance.
     */
    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public void initializeFirebaseRemoteConfig() {
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("AD_ADMOB_FIRST", true);
        // Stored as a long because it is read with getLong; it is the percent chance of the ad
        // when an app is opened.
        defaults.put("AD_OPEN_APP_PERCENT", 30L);
        defaults.put("BUILTINAD_IS_ENABLE", false);
        defaults.put("BUILTINAD_TITLE", "");
        defaults.put("BUILTINAD_BODY", "");
        defaults.put("BUILTINAD_LINK", "");
        defaults.put("BUILTINAD_POSITIVE_BUTTON", "");
        defaults.put("BUILTINAD_NEGATIVE_BUTTON", "");
        FirebaseRemoteConfig.getInstance().setDefaults(defaults);
        // The returned task is not awaited, so reads made right after this call still see the
        // defaults.
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    public boolean getBoolean(String key) {
        return FirebaseRemoteConfig.getInstance().getBoolean(key);
    }

    public long getLong(String key) {
        return FirebaseRemoteConfig.getInstance().getLong(key);
    }

    public String getString(String key) {
        return FirebaseRemoteConfig.getInstance().getString(key);
    }
}
