// Stand-in for Google Mobile Ads' AdLoader (play-services-ads): the ad service is not reachable
// here, so a load never brings an ad and never calls the listener.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {

    private AdLoader() {
    }

    public void loadAd(AdRequest adRequest) {
        // No ad service: nothing loads.
    }

    public static class Builder {

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            // Never called back: no native ad ever loads.
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }
}
