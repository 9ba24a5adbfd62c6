/*
 * Plain data holder that a Firestore document is mapped into with toObject. The fields stay
 * private and are read through getters, and each field name matches a document field. Only
 * noOfViews is numeric; price and every other value stay strings.
 */
package com.norvilio.EyeX.HelperClasses;

/**
 * A store product, from the Firestore document <category>/<productId>.
 */
public class ProductDataHelperClass {
    private String productId;
    private String productName;
    // whole rupees as a string
    private String price;
    /**
     * This is an int, unlike the other fields, so the document stores the view count as a number
     * for the mapping to fill it.
     */
    private int noOfViews;
    private String frameColor;
    private String frameSize;
    private String frameType;
    private String material;
    private String shape;
    // "-n" marks a line break
    private String regdescription;
    // image URLs
    private String mainImage;
    private String maleSideImage;
    private String femaleSideImage;
    private String sideImage;
    private String frontSideImage;

    /**
     * toObject needs this empty constructor: it creates the instance first and then sets each
     * field that matches a document field.
     */
    public ProductDataHelperClass() {
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }

    public int getNoOfViews() {
        return noOfViews;
    }

    public String getFrameColor() {
        return frameColor;
    }

    public String getFrameSize() {
        return frameSize;
    }

    public String getFrameType() {
        return frameType;
    }

    public String getMaterial() {
        return material;
    }

    public String getShape() {
        return shape;
    }

    public String getRegdescription() {
        return regdescription;
    }

    public String getMainImage() {
        return mainImage;
    }

    public String getMaleSideImage() {
        return maleSideImage;
    }

    public String getFemaleSideImage() {
        return femaleSideImage;
    }

    public String getSideImage() {
        return sideImage;
    }

    public String getFrontSideImage() {
        return frontSideImage;
    }
}
