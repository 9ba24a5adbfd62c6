package com.norvilio.EyeX.eyeStore.recyclerView;

/**
 * One top card of the store home, from "eyexShop/topOffers".
 */
public class ProductCardPOJO {
    // image URL
    private String url;

    public ProductCardPOJO() {
    }

    public String getUrl() {
        return url;
    }
}
