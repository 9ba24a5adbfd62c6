// Stand-in for Google Mobile Ads' LoadAdError (play-services-ads): the ad service is not
// reachable here; loads never report back, so no error is ever made.
package com.google.android.gms.ads;

public class LoadAdError {

    private LoadAdError() {
    }
}
