package com.norvilio.EyeX.selection;

/**
 * One eye concern offered on the picker, filled from a child of "commonIssue5".
 * name is the routine value itself (e.g. "lazy eye", "gaming"), the text the app compares against.
 */
public class SelectionPOJO {
    private String name;
    // image URL
    private String image;

    public SelectionPOJO() {
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
