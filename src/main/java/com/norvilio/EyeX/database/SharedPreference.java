/*
 * Maps each app setting to one key in a single private preferences file, with a getter and usually
 * a setter per key. String values go through two private helpers, while long and int values call
 * the preferences API directly with a default of 0. Every write commits at once, so a value is
 * already on disk when the setter returns. Android shares one in-memory map per file name within
 * the process, so any number of instances made from any Context read and write the same values.
 */
package com.norvilio.EyeX.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed get/set wrapper over the one SharedPreferences file the whole app uses.
 * String getters return "" for a value never set (or set to null); number getters return 0.
 * Each key is the member name without get/set.
 */
public class SharedPreference {

    /**
     * Renaming this file makes every getter return its default, because the old values stay under
     * the old name.
     */
    private static final String FILE_NAME = "EyeXSharedPreference";

    /**
     * Final and set once. Every read and write of this instance goes through this one handle.
     */
    private final SharedPreferences preferences;

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    public SharedPreference(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * If a key ever held an int or a long, this call would throw ClassCastException. Each key must
     * therefore keep a single type for its whole life.
     */
    private String getString(String key) {
        return preferences.getString(key, "");
    }

    // A null value removes the key, so the getter gives "" again.
    private void setString(String key, String value) {
        // commit() runs on the calling thread and finishes the disk write before returning. The
        // next read from any instance therefore sees the new value.
        preferences.edit().putString(key, value).commit();
    }

    // Logout: forgets the signed-in user (uid, phone, email and name set at login/profile).
    public void removeUser() {
        // All four removals go in one commit. Keys with similar names, such as userPhone and
        // userEmail, are separate keys and stay stored.
        preferences.edit().remove("uid").remove("userPhoneNo").remove("email").remove("nameId").commit();
    }

    public String getAdsForInterstitial() { return getString("adsForInterstitial"); }
    public void setAdsForInterstitial(String value) { setString("adsForInterstitial", value); }

    public void setAdsForInterstitialHealthTips(String value) { setString("adsForInterstitialHealthTips", value); }

    /**
     * Long keys return 0 when unset, so a caller cannot tell an unset value from a stored 0.
     */
    public long getAgainRepeatFeedback() { return preferences.getLong("againRepeatFeedback", 0); }
    /**
     * Any long is accepted and nothing checks its range. A stored value comes back exactly as it
     * was written.
     */
    public void setAgainRepeatFeedback(long value) { preferences.edit().putLong("againRepeatFeedback", value).commit(); }

    public void setBannerId(String value) { setString("bannerId", value); }

    public String getBlueCutLenAmount() { return getString("blueCutLenAmount"); }
    public void setBlueCutLenAmount(String value) { setString("blueCutLenAmount", value); }

    public String getCheckwhenuserpurchasesubscription() { return getString("checkwhenuserpurchasesubscription"); }
    public void setCheckwhenuserpurchasesubscription(String value) { setString("checkwhenuserpurchasesubscription", value); }

    /**
     * Counts and coin totals in this class are stored as strings. A caller that parses one must
     * treat "" as zero first, since Integer.parseInt("") throws NumberFormatException.
     */
    public String getCountEyeCup() { return getString("countEyeCup"); }
    public void setCountEyeCup(String value) { setString("countEyeCup", value); }

    public String getCountForIssue() { return getString("countForIssue"); }
    public void setCountForIssue(String value) { setString("countForIssue", value); }

    // The coins a 5-day streak adds, a whole number its callers parse and add; nothing in the app sets it.
    public String getCountTotalStreaksCoins() { return preferences.getString("countTotalStreaksCoins", "10"); }

    public void setCouponCode(String value) { setString("couponCode", value); }

    public void setCurrentExercise(String value) { setString("currentExercise", value); }

    public String getDate() { return getString("date"); }

    public void setDietImage(String value) { setString("dietImage", value); }

    public String getDietPlanPurchased() { return getString("dietPlanPurchased"); }
    public void setDietPlanPurchased(String value) { setString("dietPlanPurchased", value); }

    public String getDistanceForOfflineStore() { return getString("distanceForOfflineStore"); }
    public void setDistanceForOfflineStore(String value) { setString("distanceForOfflineStore", value); }

    public String getEmail() { return getString("email"); }
    public void setEmail(String value) { setString("email", value); }

    public long getEnd() { return preferences.getLong("end", 0); }
    public void setEnd(long value) { preferences.edit().putLong("end", value).commit(); }

    /**
     * Int keys also default to 0. exerciseDone and exerciseNo are ints, and reading either as a
     * long would throw ClassCastException.
     */
    public int getExerciseDone() { return preferences.getInt("exerciseDone", 0); }
    public void setExerciseDone(int value) { preferences.edit().putInt("exerciseDone", value).commit(); }

    public int getExerciseNo() { return preferences.getInt("exerciseNo", 0); }
    public void setExerciseNo(int value) { preferences.edit().putInt("exerciseNo", value).commit(); }

    public String getFocusMode() { return getString("focusMode"); }
    public void setFocusMode(String value) { setString("focusMode", value); }

    public String getFramePrice() { return getString("framePrice"); }
    public void setFramePrice(String value) { setString("framePrice", value); }

    public String getFromWhichActivity() { return getString("fromWhichActivity"); }
    public void setFromWhichActivity(String value) { setString("fromWhichActivity", value); }

    public String getFromWhichActivityToShowPayLayout() { return getString("fromWhichActivityToShowPayLayout"); }
    public void setFromWhichActivityToShowPayLayout(String value) { setString("fromWhichActivityToShowPayLayout", value); }

    /**
     * FeedbackDismissReciver stores "" here. The getter returns that exactly as it would for a key
     * never set, so callers see the two states as one.
     */
    public String getGivenFeedback() { return getString("givenFeedback"); }
    public void setGivenFeedback(String value) { setString("givenFeedback", value); }

    public void setHealthTipsListSize(String value) { setString("healthTipsListSize", value); }

    /**
     * hour, hours and min are three distinct string keys. A value written through one setter is
     * not seen through the others.
     */
    public String getHour() { return getString("hour"); }
    public void setHour(String value) { setString("hour", value); }

    public String getHours() { return getString("hours"); }
    public void setHours(String value) { setString("hours", value); }

    public String getImageOffline() { return getString("imageOffline"); }
    public void setImageOffline(String value) { setString("imageOffline", value); }

    public String getInterstitialId() { return getString("interstitialId"); }
    public void setInterstitialId(String value) { setString("interstitialId", value); }

    public String getIsUserIsOld() { return getString("isUserIsOld"); }
    public void setIsUserIsOld(String value) { setString("isUserIsOld", value); }

    /**
     * Latitude and longitude are stored as text. A caller must handle "" before parsing them into
     * numbers.
     */
    public String getLatitude() { return getString("latitude"); }
    public void setLatitude(String value) { setString("latitude", value); }

    public String getLensTypeDataId() { return getString("lensTypeDataId"); }
    public void setLensTypeDataId(String value) { setString("lensTypeDataId", value); }

    public String getLenType() { return getString("lenType"); }
    public void setLenType(String value) { setString("lenType", value); }

    public String getLongitude() { return getString("longitude"); }
    public void setLongitude(String value) { setString("longitude", value); }

    public String getMin() { return getString("min"); }
    public void setMin(String value) { setString("min", value); }

    public void setNameId(String value) { setString("nameId", value); }

    public String getNativeId() { return getString("nativeId"); }
    public void setNativeId(String value) { setString("nativeId", value); }

    /**
     * TrackUserDailyActivity shows this int against a goal of three: 2 reads "2/3" and 3 reads
     * "3/3".
     */
    public int getNoOfTimes() { return preferences.getInt("noOfTimes", 0); }
    /**
     * The int is stored as given. A negative count would still take the "/3" branch on the daily
     * screen, showing for example "-1/3".
     */
    public void setNoOfTimes(int value) { preferences.edit().putInt("noOfTimes", value).commit(); }

    public String getOfferLine() { return getString("offerLine"); }
    public void setOfferLine(String value) { setString("offerLine", value); }

    public void setOpenAds(String value) { setString("openAds", value); }

    /**
     * Flags like this are strings, and a never-set flag returns "". Code that tests for a specific
     * value must treat "" as not set.
     */
    public String getPremium() { return getString("premium"); }
    public void setPremium(String value) { setString("premium", value); }

    public void setPremiumImageOfHealthTips(String value) { setString("premiumImageOfHealthTips", value); }

    public void setPremiumImageOfMoreExercises(String value) { setString("premiumImageOfMoreExercises", value); }

    public void setPremiumImageOnUserOptionActivity(String value) { setString("premiumImageOnUserOptionActivity", value); }

    /**
     * Product id and product type are stored as given, each by its own commit. Nothing checks that
     * the two belong together.
     */
    public String getProductId() { return getString("productId"); }
    public void setProductId(String value) { setString("productId", value); }

    public String getProductType() { return getString("productType"); }
    public void setProductType(String value) { setString("productType", value); }

    public String getPushUpdate() { return getString("pushUpdate"); }
    public void setPushUpdate(String value) { setString("pushUpdate", value); }

    public void setRewardId(String value) { setString("rewardId", value); }

    public String getRoutine() { return getString("routine"); }
    public void setRoutine(String value) { setString("routine", value); }

    public String getShowOffer() { return getString("showOffer"); }
    public void setShowOffer(String value) { setString("showOffer", value); }

    public String getShowOfferCompleted() { return getString("showOfferCompleted"); }
    public void setShowOfferCompleted(String value) { setString("showOfferCompleted", value); }

    public String getShowUserUninstallButton() { return getString("showUserUninstallButton"); }
    public void setShowUserUninstallButton(String value) { setString("showUserUninstallButton", value); }

    public String getShowViewOrderOrNot() { return getString("showViewOrderOrNot"); }
    public void setShowViewOrderOrNot(String value) { setString("showViewOrderOrNot", value); }

    public String getSliderData() { return getString("sliderData"); }

    public long getStart() { return preferences.getLong("start", 0); }
    public void setStart(long value) { preferences.edit().putLong("start", value).commit(); }

    public void setStartAds(String value) { setString("startAds", value); }

    public void setStartOpenAds(String value) { setString("startOpenAds", value); }

    // The getter and the setter differ in name (Streak/Streaks) but share one key.
    public String getStreakLastDay() { return getString("streakLastDay"); }
    public void setStreaksLastDay(String value) { setString("streakLastDay", value); }

    public String getStreaksProgress() { return getString("streaksProgress"); }
    public void setStreaksProgress(String value) { setString("streaksProgress", value); }

    public String getStreaksStartDay() { return getString("streaksStartDay"); }
    public void setStreaksStartDay(String value) { setString("streaksStartDay", value); }

    /**
     * The daily screen shows "" here as "0 day streak" and "4" as "4 day streak".
     */
    public String getStreaksTotalDone() { return getString("streaksTotalDone"); }
    public void setStreaksTotalDone(String value) { setString("streaksTotalDone", value); }

    public String getTotalAmount() { return getString("totalAmount"); }
    public void setTotalAmount(String value) { setString("totalAmount", value); }

    /**
     * A count stored as text. TrackUserDailyActivity shows it as stored, and shows "" as "0".
     */
    public String getTotalClickOnFocusModeNotification() { return getString("totalClickOnFocusModeNotification"); }
    public void setTotalClickOnFocusModeNotification(String value) { setString("totalClickOnFocusModeNotification", value); }

    /**
     * Each coin and discount total has its own key and its own commit. Updating several totals
     * takes several setter calls, and a reader between those calls sees some totals updated and
     * others not.
     */
    public String getTotalCoinsForBlueCutLens() { return getString("totalCoinsForBlueCutLens"); }
    public void setTotalCoinsForBlueCutLens(String value) { setString("totalCoinsForBlueCutLens", value); }

    public String getTotalCoinsForDiet() { return getString("totalCoinsForDiet"); }
    public void setTotalCoinsForDiet(String value) { setString("totalCoinsForDiet", value); }

    public String getTotalCoinsForEyeCups() { return getString("totalCoinsForEyeCups"); }
    public void setTotalCoinsForEyeCups(String value) { setString("totalCoinsForEyeCups", value); }

    public String getTotalCoinsForSubscription() { return getString("totalCoinsForSubscription"); }
    public void setTotalCoinsForSubscription(String value) { setString("totalCoinsForSubscription", value); }

    public String getTotalCoinsForSunglasses() { return getString("totalCoinsForSunglasses"); }
    public void setTotalCoinsForSunglasses(String value) { setString("totalCoinsForSunglasses", value); }

    public String getTotalDietPlanPurchased() { return getString("totalDietPlanPurchased"); }
    public void setTotalDietPlanPurchased(String value) { setString("totalDietPlanPurchased", value); }

    public String getTotalDiscountBlueCutLens() { return getString("totalDiscountBlueCutLens"); }
    public void setTotalDiscountBlueCutLens(String value) { setString("totalDiscountBlueCutLens", value); }

    public String getTotalDiscountOnDietPlan() { return getString("totalDiscountOnDietPlan"); }
    public void setTotalDiscountOnDietPlan(String value) { setString("totalDiscountOnDietPlan", value); }

    public String getTotalDiscountOnEyeCups() { return getString("totalDiscountOnEyeCups"); }
    public void setTotalDiscountOnEyeCups(String value) { setString("totalDiscountOnEyeCups", value); }

    public String getTotalDiscountOnSubscription() { return getString("totalDiscountOnSubscription"); }
    public void setTotalDiscountOnSubscription(String value) { setString("totalDiscountOnSubscription", value); }

    public String getTotalDiscountOnSunglasses() { return getString("totalDiscountOnSunglasses"); }
    public void setTotalDiscountOnSunglasses(String value) { setString("totalDiscountOnSunglasses", value); }

    /**
     * The coin balance is stored as text, for example "120". Anything that adds to it must parse
     * the value, add, and store the result back, counting "" as no coins.
     */
    public String getTotalRewardCoin() { return getString("totalRewardCoin"); }
    public void setTotalRewardCoin(String value) { setString("totalRewardCoin", value); }

    /**
     * Stored in milliseconds. TrackUserDailyActivity divides by 1000, so 3600000 shows as
     * "1:00:00".
     */
    public long getTotalTime() { return preferences.getLong("totalTime", 0); }
    /**
     * The setter overwrites the total. To add time, read getTotalTime, add the new span in
     * milliseconds, and write the sum back.
     */
    public void setTotalTime(long value) { preferences.edit().putLong("totalTime", value).commit(); }

    public String getTotalTimeExercisesDoneWithoutSubscription() { return getString("totalTimeExercisesDoneWithoutSubscription"); }
    public void setTotalTimeExercisesDoneWithoutSubscription(String value) { setString("totalTimeExercisesDoneWithoutSubscription", value); }

    /**
     * A fresh install and a logout both leave this returning "", so the result cannot tell the two
     * apart.
     */
    public String getUid() { return getString("uid"); }
    public void setUid(String value) { setString("uid", value); }

    public String getUserAmount() { return getString("userAmount"); }
    public void setUserAmount(String value) { setString("userAmount", value); }

    public String getUserDuration() { return getString("userDuration"); }
    public void setUserDuration(String value) { setString("userDuration", value); }

    public String getUserEmail() { return getString("userEmail"); }
    public void setUserEmail(String value) { setString("userEmail", value); }

    /**
     * The free and premium bundle choices are kept under separate keys. Setting one leaves the
     * other as it was.
     */
    public String getUserExerciseBundleSelected() { return getString("userExerciseBundleSelected"); }
    public void setUserExerciseBundleSelected(String value) { setString("userExerciseBundleSelected", value); }

    public void setUserFirstTimeCome(String value) { setString("userFirstTimeCome", value); }

    /**
     * A string flag that reads "" on a fresh install, the same as a value cleared with null.
     */
    public String getUserInstallFirstTimeToShowSlider() { return getString("userInstallFirstTimeToShowSlider"); }
    public void setUserInstallFirstTimeToShowSlider(String value) { setString("userInstallFirstTimeToShowSlider", value); }

    public String getUserMsgOnDietPlan() { return getString("userMsgOnDietPlan"); }
    public void setUserMsgOnDietPlan(String value) { setString("userMsgOnDietPlan", value); }

    public String getUsernameForNotification() { return getString("usernameForNotification"); }
    public void setUsernameForNotification(String value) { setString("usernameForNotification", value); }

    public String getUserPhone() { return getString("userPhone"); }
    public void setUserPhone(String value) { setString("userPhone", value); }

    public void setUserPhoneNo(String value) { setString("userPhoneNo", value); }

    public String getUserPremiumExerciseBundleSelected() { return getString("userPremiumExerciseBundleSelected"); }
    public void setUserPremiumExerciseBundleSelected(String value) { setString("userPremiumExerciseBundleSelected", value); }

    public String getUserUsedCoinForPurchase() { return getString("userUsedCoinForPurchase"); }
    public void setUserUsedCoinForPurchase(String value) { setString("userUsedCoinForPurchase", value); }

    public String getUserWrittenOfferText() { return getString("userWrittenOfferText"); }
    public void setUserWrittenOfferText(String value) { setString("userWrittenOfferText", value); }

    /**
     * DeviceOptionForLazyEyes stores "laptop", "tablet" or "none_of_these" here. An empty result
     * means that step was never answered.
     */
    public String getWhichDevice() { return getString("whichDevice"); }
    public void setWhichDevice(String value) { setString("whichDevice", value); }

    public String getWhichSourceToBuy() { return getString("whichSourceToBuy"); }
    public void setWhichSourceToBuy(String value) { setString("whichSourceToBuy", value); }
}
