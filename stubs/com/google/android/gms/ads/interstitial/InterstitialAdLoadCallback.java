// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (play-services-ads): the ad service
// is not reachable here (see InterstitialAd); it is never called.
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }
}
