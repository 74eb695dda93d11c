package com.evrirel.socialmediaapps.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evrirel.socialmediaapps.R;
import com.evrirel.socialmediaapps.others.Constants;
import com.evrirel.socialmediaapps.others.RemoteConfig;

public class PolicyActivity extends AppCompatActivity {

    /**
     * Static so the ads loaded by loadAd, which is called without an instance of this screen, are
     * still there when accept runs.
     */
    private static InterstitialAd admobAd;
    private static com.facebook.ads.InterstitialAd faceAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
    }

    @Override
    protected void onDestroy() {
        // A screen that is recreated, as on rotation, leaves the ad to the new one.
        if (faceAd != null && isFinishing()) {
            faceAd.destroy();
            faceAd = null;
        }
        super.onDestroy();
    }

    /**
     * Each call replaces both ads with newly loaded ones.
     */
    public static void loadAd(Activity context) {
        admobAd = new InterstitialAd(context);
        admobAd.setAdUnitId(context.getString(R.string.admob_policy_inter));
        admobAd.loadAd(new AdRequest.Builder().build());

        faceAd = new com.facebook.ads.InterstitialAd(context, "YOUR_FACEBOOK_POLICY_PLACEMENT_ID");
        faceAd.loadAd();
    }

    /**
     * Opens the main screen and shows at most one interstitial, preferred network first. The AdMob
     * ad is then cleared so a later accept can't show it again; a shown Facebook ad is cleared so
     * that onDestroy leaves it showing.
     */
    public void accept(View view) {
        startActivity(new Intent(this, MainActivity.class));

        // Show the preferred network's interstitial, falling back to the other one.
        if (RemoteConfig.getInstance().getBoolean("AD_ADMOB_FIRST")) {
            if (admobAd != null && admobAd.isLoaded()) {
                admobAd.show();
            } else {
                if (faceAd != null && faceAd.isAdLoaded()) {
                    faceAd.show();
                    faceAd = null;
                }
            }
        } else {
            if (faceAd != null && faceAd.isAdLoaded()) {
                faceAd.show();
                faceAd = null;
            } else {
                if (admobAd != null && admobAd.isLoaded()) {
                    admobAd.show();
                }
            }
        }
        admobAd = null;
        finish();
    }

    public void gotoPolicyPage(View view) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.privacyPolicyUrl));
        startActivity(browserIntent);
    }
}
