package com.norvilio.EyeX.complete.rewardprogress;

/**
 * One reward on the reward progress grid, from "rewardCoinZone/images/imagesForProgress".
 */
public class RewardProgressPOJO {
    private String name;
    // image URL
    private String image;
    // coins needed for this reward, a whole number as a string
    private String coins;

    public RewardProgressPOJO() {
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getCoins() {
        return coins;
    }
}
