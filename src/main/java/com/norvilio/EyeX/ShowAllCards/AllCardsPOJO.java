package com.norvilio.EyeX.ShowAllCards;

/**
 * One offer or eye-care card on the home screen, filled from a child of "NewOffersCard/...".
 * The fields are the ones an info card page (ProductionDescription) takes as extras;
 * type is matched there ("blueCut", "sunglasses", "operation", "eyecups").
 */
public class AllCardsPOJO {
    // image URL
    private String image;
    private String title;
    // "-n" marks a line break
    private String description;
    private String type;
    private String typeValue;

    public AllCardsPOJO() {
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getTypeValue() {
        return typeValue;
    }
}
