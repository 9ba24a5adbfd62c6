package com.norvilio.EyeX.specialbox.pojo;

/**
 * One item of the eye-care kit, from "eyeCareKit/kitProductItems" or added from a product page.
 * The kit list is also kept as Gson JSON in preferences.
 */
public class KitProductDetail {
    // product type, e.g. "SunGlasses", "BlueCut"
    private String pname;
    // image URL
    private String image;
    private String description;
    // whole rupees as a string
    private String pprice;
    private String productId;

    public KitProductDetail() {
    }

    public KitProductDetail(String pname, String image, String description, String pprice, String productId) {
        this.pname = pname;
        this.image = image;
        this.description = description;
        this.pprice = pprice;
        this.productId = productId;
    }

    public String getPname() {
        return pname;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public String getPprice() {
        return pprice;
    }

    public String getProductId() {
        return productId;
    }
}
