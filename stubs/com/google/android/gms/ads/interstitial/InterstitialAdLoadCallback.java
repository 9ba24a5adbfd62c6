// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (play-services-ads): the ad service
// is not reachable here (see InterstitialAd); it is never called.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
