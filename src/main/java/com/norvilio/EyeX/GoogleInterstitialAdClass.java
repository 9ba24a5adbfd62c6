package com.norvilio.EyeX;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.norvilio.EyeX.database.SharedPreference;

/**
 * Loads an AdMob interstitial ahead of time and keeps it for the next screen that shows one.
 * The unit id is the interstitial id kept in SharedPreference (blank for premium users).
 */
public class GoogleInterstitialAdClass {

    // The loaded ad not yet handed out, or null while none is ready.
    private static InterstitialAd googleInterstitialAd;

    public GoogleInterstitialAdClass(Context context) {
    }

    // Callers show the ad they get right away, and an interstitial can be shown only once,
    // so it is handed out once.
    public static InterstitialAd getGoogleInterstitialAd() {
        InterstitialAd ad = googleInterstitialAd;
        googleInterstitialAd = null;
        return ad;
    }

    public void loadAd(Context context) {
        String adUnitId = new SharedPreference(context).getInterstitialId();
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(context, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                googleInterstitialAd = interstitialAd;
            }
        });
    }
}
