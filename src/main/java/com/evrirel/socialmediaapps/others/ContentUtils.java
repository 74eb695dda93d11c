/*
 * Builds the main screen's tab data into two parallel static lists, where index i of tabTitles
 * names the tab whose apps are at index i of tabApps. initializeTabContents empties both lists
 * before adding, so a second call refreshes the installed states instead of doubling the tabs. The
 * adapter and the list fragments read these lists directly.
 */
package com.evrirel.socialmediaapps.others;

import android.content.Context;
import android.content.pm.PackageManager;

import com.evrirel.socialmediaapps.models.App;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's tabs: a title and the apps listed under it, by display name and package.
 */
public class ContentUtils {

    public static final List<String> tabTitles = new ArrayList<>();
    public static final List<List<App>> tabApps = new ArrayList<>();

    public static void initializeTabContents(Context context) {
        tabTitles.clear();
        // Clearing both lists together keeps them the same length and aligned by index.
        tabApps.clear();
        addTab(context, "Social",
                "Facebook", "com.facebook.katana",
                "Instagram", "com.instagram.android",
                "Twitter", "com.twitter.android",
                "LinkedIn", "com.linkedin.android",
                "Snapchat", "com.snapchat.android");
        addTab(context, "Messaging",
                "WhatsApp", "com.whatsapp",
                "Messenger", "com.facebook.orca",
                "Telegram", "org.telegram.messenger",
                "Viber", "com.viber.voip");
        addTab(context, "Video",
                "YouTube", "com.google.android.youtube",
                "TikTok", "com.zhiliaoapp.musically",
                "Twitch", "tv.twitch.android.app");
    }

    // namesAndPackages holds pairs: a display name, then its package.
    private static void addTab(Context context, String title, String... namesAndPackages) {
        List<App> apps = new ArrayList<>();
        // Steps by two over name and package pairs, so the 10 Social strings give 5 apps. An odd
        // count would throw ArrayIndexOutOfBoundsException at i + 1.
        for (int i = 0; i < namesAndPackages.length; i += 2) {
            App app = new App(namesAndPackages[i], namesAndPackages[i + 1]);
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not on the
                // device, so only a successful lookup marks the app installed.
                context.getPackageManager().getPackageInfo(app.packageName, 0);
                app.isInstalled = true;
            } catch (PackageManager.NameNotFoundException ex) {
                app.isInstalled = false;
            }
            apps.add(app);
        }
        // The title and the app list are added together, keeping both indexes equal.
        tabTitles.add(title);
        tabApps.add(apps);
    }
}
