package com.norvilio.EyeX.dietPlanPkg.healthyFoods;

/**
 * One healthy food of the diet plan, from "dietplan/healthyFoods".
 */
public class FoodDetailPOJO {
    private String name;
    private String description;
    // image URL
    private String image;

    public FoodDetailPOJO() {
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
