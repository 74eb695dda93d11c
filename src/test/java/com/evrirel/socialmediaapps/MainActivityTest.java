/*
 * Drives MainActivity under Robolectric: the tabs and banner, tapping an app, the timed dialog
 * that opens an installed app or its store page, the chance-based interstitial before that dialog,
 * the remote built-in ad, and the rating prompt. Screens are built through main(), which also runs
 * the pending main-looper work. remote() replaces the Remote Config values before a screen reads
 * them, and the package manager shadow decides which apps count as installed.
 */
package com.evrirel.socialmediaapps;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evrirel.socialmediaapps.activities.MainActivity;
import com.evrirel.socialmediaapps.fragments.AppListFragment;
import com.evrirel.socialmediaapps.models.App;
import com.evrirel.socialmediaapps.others.ContentUtils;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import hotchemi.android.rate.AppRate;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Started activities are recorded on this application and read back through nextStarted.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    // AppRate keeps the first application it is given; each test has a new one, as a new process.
    @Before
    public void forgetAppRatesApplication() throws Exception {
        // Reflection clears AppRate's static singleton field. Without this, a test would keep the
        // application from an earlier test.
        Field singleton = AppRate.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    private static MainActivity main() {
        // setup takes the activity through create, start and resume. idle then runs the work
        // already posted to the main looper.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    // Remote values, as key, value pairs.
    private static void remote(Object... keysAndValues) {
        Map<String, Object> values = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Keys sit at even indexes with their values right after them.
            values.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // Each call replaces every earlier value, so keys that are not given read as false, 0 or
        // empty.
        FirebaseRemoteConfig.getInstance().setDefaults(values);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private Intent nextStarted() {
        // Each call takes and removes the oldest recorded start, so two calls in a row see two
        // different starts.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void mainScreenShowsTheTabsAndTheBanner() {
        MainActivity main = main();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // Three tabs, one for each addTab call, in the order they were added.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Social", tabs.getTabAt(0).getText());
        assertEquals("Messaging", tabs.getTabAt(1).getText());
        assertEquals("Video", tabs.getTabAt(2).getText());
        assertTrue(main.findViewById(R.id.adView) instanceof AdView);
    }

    @Test
    public void pageListsItsAppsAndATapOpensTheApp() {
        MainActivity main = main();
        // Fragment 0 is the first page, Social, which lists its five apps in the order they were
        // added.
        ListView list = ((AppListFragment) main.getSupportFragmentManager().getFragments().get(0)).getListView();
        assertEquals(5, list.getCount());
        assertEquals("Facebook", ((TextView) list.getChildAt(0)).getText().toString());

        // The tap goes through onListItemClick to startAppFlow, whose dialog is titled with the
        // app's name.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("Facebook", text(ShadowDialog.getLatestDialog(), R.id.alertTitle));
    }

    @Test
    public void installedAppOpensAfterTheDialog() {
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        // Registering an activity with a main launcher filter makes the package count as installed
        // and gives it a launch intent.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, launcher);

        // The screen is built after the package is registered, because installed states are read
        // when the tabs are filled.
        MainActivity main = main();
        // Tab 1 is Messaging, and its first app has the package registered above.
        App app = ContentUtils.tabApps.get(1).get(0);
        assertTrue(app.isInstalled);
        main.startAppFlow(app);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("WhatsApp", text(dialog, R.id.alertTitle));
        assertEquals("Opening the application!!!", text(dialog, android.R.id.message));
        // Nothing is started while the dialog is still showing.
        assertNull(nextStarted());

        // Advancing the main looper by 1500 ms is enough for the delayed step to close the dialog
        // and start the registered activity.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(dialog.isShowing());
        assertEquals(whatsapp, nextStarted().getComponent());

        // An installed package with no launcher activity goes to its store page.
        PackageInfo noLauncher = new PackageInfo();
        noLauncher.packageName = "com.instagram.android";
        shadowOf(main.getPackageManager()).installPackage(noLauncher);
        main.startAppFlow(ContentUtils.tabApps.get(0).get(1));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The store link carries the package as its id parameter.
        assertEquals("market://details?id=com.instagram.android", nextStarted().getDataString());
    }

    @Test
    public void missingAppGoesToTheStoreAndToTheWebWithoutAStoreApp() {
        MainActivity main = main();
        // The first Social app is not registered, so it is not installed.
        App facebook = ContentUtils.tabApps.get(0).get(0);
        main.startAppFlow(facebook);
        // A missing app gets a different message from an installed one.
        assertEquals("Redirecting to Google Play Store!!!", text(ShadowDialog.getLatestDialog(), android.R.id.message));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("market://details?id=com.facebook.katana", nextStarted().getDataString());

        // A screen destroyed during the delay, as on rotation, opens nothing.
        ActivityController<MainActivity> destroyed = Robolectric.buildActivity(MainActivity.class).setup();
        destroyed.get().startAppFlow(facebook);
        destroyed.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Null because the earlier store start was already taken, and the destroyed screen started
        // nothing.
        assertNull(nextStarted());

        // With no activity for market:// links, the https store page opens.
        String web = "https://play.google.com/store/apps/details?id=com.facebook.katana";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "com.browser.Main";
        // Only the https view intent resolves. checkActivities(true) makes a start that resolves
        // to nothing fail, so the flow has to reach the https page for the assertion to hold.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(app).checkActivities(true);
        main.startAppFlow(facebook);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(web, nextStarted().getDataString());
    }

    @Test
    public void openingShowsAnAdByChanceAndItsCloseLeadsToTheDialog() {
        // A 100 percent chance makes the ad certain, and AdMob first selects the in-app
        // interstitial unit.
        remote("AD_ADMOB_FIRST", true, "AD_OPEN_APP_PERCENT", 100L);
        MainActivity main = main();
        main.startAppFlow(ContentUtils.tabApps.get(0).get(0));
        // The dialog below appears after that ad has closed.
        assertEquals(1, PolicyFlowTest.adsShown("YOUR_ADMOB_INAPP_INTER_ID"));
        assertEquals("Facebook", text(ShadowDialog.getLatestDialog(), R.id.alertTitle));

        // The next ad was loaded after the close, but a Google package never gets one.
        main.startAppFlow(ContentUtils.tabApps.get(2).get(0));
        assertEquals(1, PolicyFlowTest.adsShown("YOUR_ADMOB_INAPP_INTER_ID"));
        assertEquals("YouTube", text(ShadowDialog.getLatestDialog(), R.id.alertTitle));
    }

    @Test
    public void builtInAdShowsFromRemoteValuesAndNotAgainOnceFollowed() {
        // The flag is given as the string "true" to check that text values read as true.
        remote("BUILTINAD_IS_ENABLE", "true", "BUILTINAD_TITLE", "Our new app", "BUILTINAD_BODY", "Try it",
                "BUILTINAD_LINK", "https://example.com/app", "BUILTINAD_POSITIVE_BUTTON", "Get it",
                "BUILTINAD_NEGATIVE_BUTTON", "Close");
        // The ad shows while the screen is being created, without any tap.
        main();
        AlertDialog ad = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Our new app", text(ad, R.id.alertTitle));
        assertEquals("Try it", text(ad, android.R.id.message));
        assertEquals("Close", ad.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The positive button stores the link as followed and opens it; idle lets the start
        // happen.
        ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("https://example.com/app", nextStarted().getDataString());

        // On a new screen the latest dialog is still the earlier ad, because its link is now
        // marked followed.
        main();
        assertSame(ad, ShadowDialog.getLatestDialog());
    }

    @Test
    public void builtInAdWithoutATitleIsNotShown() {
        // Enabled and given a link but no title, so smartShow returns before building a dialog.
        remote("BUILTINAD_IS_ENABLE", true, "BUILTINAD_LINK", "https://example.com/app");
        main();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void ratingPromptWaitsForInstallDaysAndLaunches() {
        // Two fresh launches with a new install date show no rating prompt.
        main();
        main();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Moving AppRate's stored install date back two days is enough for the prompt to show on
        // the third launch.
        app.getSharedPreferences("android_rate_pref_file", 0).edit()
                .putLong("android_rate_install_date", System.currentTimeMillis() - Duration.ofDays(2).toMillis())
                .apply();
        main();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
