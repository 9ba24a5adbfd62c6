package com.norvilio.EyeX.eyeStore;

/**
 * Takes the coins spent on a purchase off the user's coin balance.
 */
public interface RemainingCoins {
    void remainingCoins(int coins, int coinBalance);
}
