// Stand-in for Google Mobile Ads (play-services-ads is not served): the interstitial's callback.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
