package com.norvilio.EyeX.home.userOptionActivityDailyOfferandFeatureCard;

/**
 * One slide of an offer/feature/review slider, filled from a database child.
 * type decides where a tap leads (see Store.SliderAdapter).
 */
public class OfferAndFeaturePOJO {
    // image URL
    private String image;
    private String type;

    public OfferAndFeaturePOJO() {
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }
}
