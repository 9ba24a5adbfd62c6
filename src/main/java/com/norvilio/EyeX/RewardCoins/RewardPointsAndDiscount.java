package com.norvilio.EyeX.RewardCoins;

/**
 * Coins needed and percent discount given for one product, from "rewardCoinZone/discountAndCoins".
 * Both are whole numbers kept as strings.
 */
public class RewardPointsAndDiscount {
    private String coins;
    private String discount;

    public RewardPointsAndDiscount() {
    }

    public String getCoins() {
        return coins;
    }

    public String getDiscount() {
        return discount;
    }
}
