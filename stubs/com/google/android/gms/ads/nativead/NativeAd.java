// Stand-in for Google Mobile Ads' NativeAd (play-services-ads): the ad service is not reachable
// here, so no native ad ever exists and the listener is never called.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
