// Stand-in for Google Mobile Ads' InterstitialAd (play-services-ads): the ad service is not
// reachable here, so load never brings an ad and never calls back; no instance ever exists.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public abstract class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback loadCallback) {
        // No ad service: nothing loads.
    }

    public abstract void show(Activity activity);
}
