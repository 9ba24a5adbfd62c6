/*
 * Data holder that a Realtime Database snapshot is mapped into with getValue. Each field name
 * matches a child key. Every value is a string, so the price and specs stay text until a caller
 * parses them.
 */
package com.norvilio.EyeX.Store;

/**
 * One lens option, from a child of "StoreData/LensTypeData" or "StoreData/LensTypeDataBifocal".
 */
public class TypeOfLensHelperClass {
    private String companyName;
    // whole rupees as a string
    private String price;
    private String warranty;
    private String index;
    private String powerupto;
    private String blueLightBlocker;
    private String antiScratch;
    private String bothSideAntiReflective;
    private String uvProtection;

    /**
     * getValue needs this empty constructor: it creates the object first and then sets each field
     * from the child of the same name.
     */
    public TypeOfLensHelperClass() {
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getPrice() {
        return price;
    }

    public String getWarranty() {
        return warranty;
    }

    public String getIndex() {
        return index;
    }

    public String getPowerupto() {
        return powerupto;
    }

    public String getBlueLightBlocker() {
        return blueLightBlocker;
    }

    public String getAntiScratch() {
        return antiScratch;
    }

    public String getBothSideAntiReflective() {
        return bothSideAntiReflective;
    }

    public String getUvProtection() {
        return uvProtection;
    }
}
