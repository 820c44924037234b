/*
 * Holds basket contents in two forms: a list of product details that starts empty, and a map from
 * string keys to product details that stays null until set. Nothing here keeps the two in step, so
 * updating one does not change the other.
 */
package com.torrilin.models;

import java.util.ArrayList;
import java.util.HashMap;

public class BasketProducts {

    public ArrayList<DataProduct.ProductDetail> productDetails = new ArrayList<>();
    HashMap<String,DataProduct.ProductDetail> mapProductDetailHashMap;

    public HashMap<String, DataProduct.ProductDetail> getMapProductDetailHashMap() {
        return mapProductDetailHashMap;
    }

    public void setMapProductDetailHashMap(HashMap<String, DataProduct.ProductDetail> mapProductDetailHashMap) {
        this.mapProductDetailHashMap = mapProductDetailHashMap;
    }

    public ArrayList<DataProduct.ProductDetail> getProductDetails() {
        return productDetails;
    }

    public void setProductDetails(ArrayList<DataProduct.ProductDetail> productDetails) {
        this.productDetails = productDetails;
    }
}
