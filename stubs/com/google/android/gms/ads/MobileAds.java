// Stand-in for Google Mobile Ads' MobileAds (play-services-ads): the ad service is not
// reachable here and no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
        // Nothing to start: there is no ad service.
    }
}
