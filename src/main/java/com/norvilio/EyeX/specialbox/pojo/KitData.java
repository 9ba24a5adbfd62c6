package com.norvilio.EyeX.specialbox.pojo;

/**
 * One detail card of the eye-care kit, from "eyeCareKit/forDetails".
 */
public class KitData {
    private String name;
    // image URL
    private String image;
    private String description;

    public KitData() {
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }
}
