package com.norvilio.EyeX.HelperClasses;

/**
 * Remote switches under "adstart/ads" (ads, googleads: "1" loads a native ad) and
 * "adstart/update" (update: "start" checks for an app update).
 */
public class AdsAndUpdateClass {
    private String ads;
    private String googleads;
    private String update;

    public AdsAndUpdateClass() {
    }

    public String getAds() {
        return ads;
    }

    public String getGoogleads() {
        return googleads;
    }

    public String getUpdate() {
        return update;
    }
}
