/*
 * Stores each subscription price as a string under its own key and returns it unchanged, so any
 * formatting or parsing is left to the callers. Its separate file name keeps these keys apart from
 * the main settings file, so a key with the same name there can never overwrite a price.
 */
package com.norvilio.EyeX.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Store of the subscription prices (USD, INR and the lazy-eye plans) read from the Realtime
 * Database, kept in its own SharedPreferences file so every instance sees the last prices.
 * Getters return "" for a price never stored.
 */
public class SubscriptionDatabase {

    /**
     * Changing this name points every instance at a new, empty file. All getters then return ""
     * until the prices are stored again.
     */
    private static final String FILE_NAME = "EyeXSubscriptionPrices";

    /**
     * Android keeps one shared in-memory copy per file name within the process. A price set
     * through one instance is therefore visible to the next get through any other.
     */
    private final SharedPreferences preferences;

    /**
     * Any Context works here, because the file belongs to the app, not to the component that opens
     * it.
     */
    public SubscriptionDatabase(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored text as is, or "" if nothing was stored. A non-string value under this
     * key would throw ClassCastException.
     */
    public String getLazyOneMonthPrice() { return preferences.getString("lazyOneMonthPrice", ""); }
    /**
     * commit() blocks the calling thread until the price is on disk, as every setter here does.
     */
    public void setLazyOneMonthPrice(String value) { preferences.edit().putString("lazyOneMonthPrice", value).commit(); }

    public String getLazySixOfOneMonthInr() { return preferences.getString("lazySixOfOneMonthInr", ""); }
    public void setLazySixOfOneMonthInr(String value) { preferences.edit().putString("lazySixOfOneMonthInr", value).commit(); }

    public String getLazyThreeMonthPrice() { return preferences.getString("lazyThreeMonthPrice", ""); }
    public void setLazyThreeMonthPrice(String value) { preferences.edit().putString("lazyThreeMonthPrice", value).commit(); }

    public String getLazyTwelveMonthPrice() { return preferences.getString("lazyTwelveMonthPrice", ""); }
    public void setLazyTwelveMonthPrice(String value) { preferences.edit().putString("lazyTwelveMonthPrice", value).commit(); }

    public String getLazyTwelveOfOneMonthInr() { return preferences.getString("lazyTwelveOfOneMonthInr", ""); }
    public void setLazyTwelveOfOneMonthInr(String value) { preferences.edit().putString("lazyTwelveOfOneMonthInr", value).commit(); }

    public String getOneMonthPrice() { return preferences.getString("oneMonthPrice", ""); }
    public void setOneMonthPrice(String value) { preferences.edit().putString("oneMonthPrice", value).commit(); }

    /**
     * Each price needs its own setter call and there is no batch write. A reader between two calls
     * can see a mix of new and old prices.
     */
    public String getOneMonthPriceInr() { return preferences.getString("oneMonthPriceInr", ""); }
    public void setOneMonthPriceInr(String value) { preferences.edit().putString("oneMonthPriceInr", value).commit(); }

    public String getSixMonthPrice() { return preferences.getString("sixMonthPrice", ""); }
    public void setSixMonthPrice(String value) { preferences.edit().putString("sixMonthPrice", value).commit(); }

    public String getSixMonthPriceInr() { return preferences.getString("sixMonthPriceInr", ""); }
    public void setSixMonthPriceInr(String value) { preferences.edit().putString("sixMonthPriceInr", value).commit(); }

    public String getSixOfOneMonth() { return preferences.getString("sixOfOneMonth", ""); }
    public void setSixOfOneMonth(String value) { preferences.edit().putString("sixOfOneMonth", value).commit(); }

    public String getSixOfOneMonthInr() { return preferences.getString("sixOfOneMonthInr", ""); }
    public void setSixOfOneMonthInr(String value) { preferences.edit().putString("sixOfOneMonthInr", value).commit(); }

    public String getTwelveMonthPrice() { return preferences.getString("twelveMonthPrice", ""); }
    public void setTwelveMonthPrice(String value) { preferences.edit().putString("twelveMonthPrice", value).commit(); }

    public String getTwelveMonthPriceInr() { return preferences.getString("twelveMonthPriceInr", ""); }
    public void setTwelveMonthPriceInr(String value) { preferences.edit().putString("twelveMonthPriceInr", value).commit(); }

    public String getTwelveOfOneMonth() { return preferences.getString("twelveOfOneMonth", ""); }
    public void setTwelveOfOneMonth(String value) { preferences.edit().putString("twelveOfOneMonth", value).commit(); }

    public String getTwelveOfOneMonthInr() { return preferences.getString("twelveOfOneMonthInr", ""); }
    public void setTwelveOfOneMonthInr(String value) { preferences.edit().putString("twelveOfOneMonthInr", value).commit(); }
}
