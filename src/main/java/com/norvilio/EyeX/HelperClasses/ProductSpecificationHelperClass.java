package com.norvilio.EyeX.HelperClasses;

/**
 * The specification view of a store product document. No field of it is read yet.
 */
public class ProductSpecificationHelperClass {

    public ProductSpecificationHelperClass() {
    }
}
