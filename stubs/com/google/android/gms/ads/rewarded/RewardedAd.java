// Stand-in for Google Mobile Ads' RewardedAd (play-services-ads): the ad service is not
// reachable here; the app only declares a field of this type.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAd {
}
