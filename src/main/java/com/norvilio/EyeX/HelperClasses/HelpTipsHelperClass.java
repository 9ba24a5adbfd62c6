package com.norvilio.EyeX.HelperClasses;

/**
 * One health tip card, from a child of "HealthTipsForPremium" or "LazyeyesHeathTips".
 */
public class HelpTipsHelperClass {
    // image URL
    private String images;
    private String title;
    private String description;

    public HelpTipsHelperClass() {
    }

    public String getImages() {
        return images;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
