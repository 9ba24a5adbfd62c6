package com.norvilio.EyeX.subscriptionPkg.recyclerView;

/**
 * One plan card on the subscription list, from "Premium/assets/subscriptionContent/subscriptionList"
 * or "rewardCoinZone/forSubscription". value is the plan code the purchase is made for
 * ("healthtips", "dietPlan", "2023ue1m", ...).
 */
public class SubscriptionPOJO {
    private String name;
    private String description;
    // price text as shown
    private String price;
    // image URL
    private String image;
    private String value;

    public SubscriptionPOJO() {
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public String getValue() {
        return value;
    }
}
