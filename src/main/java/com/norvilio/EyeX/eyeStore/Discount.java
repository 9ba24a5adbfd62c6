package com.norvilio.EyeX.eyeStore;

/**
 * Price left after taking a percentage off an amount, as text.
 */
public interface Discount {
    String discountCalculate(int percent, int amount);
}
