/*
 * Tests the start-up path: the application starting Firebase with the Remote Config defaults, the
 * launcher opening the policy screen, and what Accept and the policy link do. launch() resolves
 * the launcher from the manifest instead of naming it, so it also checks which activity the
 * manifest marks as the launcher. adsShown counts shown interstitials per ad unit and is also used
 * by MainActivityTest.
 */
package com.evrirel.socialmediaapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evrirel.socialmediaapps.activities.MainActivity;
import com.evrirel.socialmediaapps.activities.MyApplication;
import com.evrirel.socialmediaapps.activities.PolicyActivity;
import com.evrirel.socialmediaapps.activities.StartActivity;
import com.evrirel.socialmediaapps.others.Constants;
import com.evrirel.socialmediaapps.others.RemoteConfig;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PolicyFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // Starts the manifest's launcher activity, then the screen that it opens.
    private PolicyActivity launch() {
        // setPackage limits resolution to this app's own activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        assertEquals(StartActivity.class.getName(),
                app.getPackageManager().resolveActivity(main, 0).activityInfo.name);
        // StartActivity finishes inside onCreate, so it is already finishing after setup, and its
        // start is the next one recorded.
        assertTrue(Robolectric.buildActivity(StartActivity.class, main).setup().get().isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), next.getComponent().getClassName());
        // The policy screen is built from that exact intent, as the system would build it.
        return Robolectric.buildActivity(PolicyActivity.class, next).setup().get();
    }

    // Interstitials of this ad unit that the ads stand-in has shown.
    static long adsShown(String adUnitId) {
        // Only lines for this ad unit are counted, so other units logged in the same test do not
        // add to the count.
        return ShadowLog.getLogsForTag("InterstitialAd").stream()
                .filter(log -> log.msg.equals("shown: " + adUnitId)).count();
    }

    @Test
    public void startUpStartsFirebaseWithTheRemoteConfigDefaults() {
        // The manifest's application is MyApplication, and its start-up has already run when the
        // test begins.
        assertTrue(app instanceof MyApplication);
        assertFalse(FirebaseApp.getApps(app).isEmpty());
        assertTrue(RemoteConfig.getInstance().getBoolean("AD_ADMOB_FIRST"));
        // 30 is the long default for the open-app percent.
        assertEquals(30, RemoteConfig.getInstance().getLong("AD_OPEN_APP_PERCENT"));
        assertFalse(RemoteConfig.getInstance().getBoolean("BUILTINAD_IS_ENABLE"));
        assertEquals("", RemoteConfig.getInstance().getString("BUILTINAD_TITLE"));
    }

    @Test
    public void launcherOpensThePolicyScreenWithBothControls() {
        PolicyActivity policy = launch();
        assertTrue(policy.findViewById(R.id.acceptButton).isShown());
        assertTrue(policy.findViewById(R.id.policyLink).isShown());
    }

    @Test
    public void acceptOpensMainShowsThePreloadedAdOnceAndFinishes() {
        PolicyActivity policy = launch();
        // Accept starts MainActivity, shows the ad that StartActivity preloaded, and finishes the
        // policy screen.
        policy.findViewById(R.id.acceptButton).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, adsShown("YOUR_ADMOB_POLICY_INTER_ID"));
        assertTrue(policy.isFinishing());

        // The AdMob ad was cleared: a second accept has none to show.
        Robolectric.buildActivity(PolicyActivity.class).setup().get().accept(null);
        assertEquals(1, adsShown("YOUR_ADMOB_POLICY_INTER_ID"));
    }

    @Test
    public void acceptFallsBackToAdMobWhenFacebookIsPreferredButHasNoAd() {
        // With AdMob not first, the other network is tried first. It has no ad, so the preloaded
        // AdMob ad is shown once.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.singletonMap("AD_ADMOB_FIRST", false));
        launch().findViewById(R.id.acceptButton).performClick();
        assertEquals(1, adsShown("YOUR_ADMOB_POLICY_INTER_ID"));
    }

    @Test
    public void policyLinkOpensThePolicyPage() {
        launch().findViewById(R.id.policyLink).performClick();
        Intent browser = shadowOf(app).getNextStartedActivity();
        // The link starts a view intent carrying the policy address.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Constants.privacyPolicyUrl, browser.getDataString());
    }
}
