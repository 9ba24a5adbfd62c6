package com.norvilio.EyeX.dietPlanPkg.healthTips;

/**
 * One tip of the diet plan, from "dietplan/healthtips".
 */
public class HealthTipsPOJO {
    private String title;
    private String description;
    // image URL
    private String image;

    public HealthTipsPOJO() {
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
