package com.norvilio.EyeX.Store;

import java.util.Objects;

/**
 * One slide: an image URL and the type that decides where a tap leads. Two slides are equal when
 * both fields are, so a slide can be removed from a list by building it again.
 */
public class SliderData {
    private String imgUrl;
    private String type;

    // A plain image slide with no type.
    public SliderData(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public SliderData(String imgUrl, String type) {
        this.imgUrl = imgUrl;
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SliderData)) return false;
        SliderData that = (SliderData) o;
        return Objects.equals(imgUrl, that.imgUrl) && Objects.equals(type, that.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(imgUrl, type);
    }
}
