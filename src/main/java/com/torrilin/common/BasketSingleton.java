/*
 * Keeps the basket as a lazily created single instance whose products are held in memory. Screens
 * add products and remove them one object at a time. getBasketProducts returns a copy of the list,
 * and clearBasket discards the whole instance so that the next access starts empty. BasketProduct
 * and BasketServices hold product data and prices as strings and can be passed in intents.
 */
package com.torrilin.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The basket: the products the user has added, each with its material, services, quantity, price
 * and note. Its products are posted as JSON with the order, so the field names are the wire
 * format.
 */
public class BasketSingleton {

    /**
     * Null until the first getBasketSingleton call and again after clearBasket.
     */
    private static BasketSingleton basketSingleton;

    private ArrayList<BasketProduct> basketProducts = new ArrayList<>();

    public static synchronized BasketSingleton getBasketSingleton() {
        if (basketSingleton == null) {
            basketSingleton = new BasketSingleton();
        }
        return basketSingleton;
    }

    /**
     * Code that still holds the old instance keeps seeing the old products.
     */
    public static synchronized void clearBasket() {
        basketSingleton = null;
    }

    /**
     * A copy: the basket screens keep their own list and remove each product from both.
     */
    public ArrayList<BasketProduct> getBasketProducts() {
        // The list is new, but its BasketProduct objects are the same ones the basket holds, so
        // editing one changes the basket.
        return new ArrayList<>(basketProducts);
    }

    /**
     * Duplicates are not merged, so adding the same product twice gives two entries.
     */
    public synchronized void addBasketProducts(BasketProduct basketProduct) {
        basketProducts.add(basketProduct);
    }

    public synchronized void removeProduct(BasketProduct basketProduct) {
        // BasketProduct does not override equals, so this removes only that same object and only
        // its first occurrence.
        basketProducts.remove(basketProduct);
    }

    /**
     * Serializable, so a product can be put in an Intent extra. Price and quantity are strings and
     * are not checked here.
     */
    public static class BasketProduct implements Serializable {
        private String productId;
        private String productName;
        private String materialId;
        private String materialName;
        private String productPrice;
        private String quantity;
        private String productThumbImage;
        private String comment;
        private String inserTime;
        /**
         * Starts as an empty list, so getBasketServices is not null unless null is passed to the
         * setter.
         */
        private ArrayList<BasketServices> basketServices = new ArrayList<>();

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getMaterialId() {
            return materialId;
        }

        public void setMaterialId(String materialId) {
            this.materialId = materialId;
        }

        public String getMaterialName() {
            return materialName;
        }

        public void setMaterialName(String materialName) {
            this.materialName = materialName;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public void setProductPrice(String productPrice) {
            this.productPrice = productPrice;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getProductThumbImage() {
            return productThumbImage;
        }

        public void setProductThumbImage(String productThumbImage) {
            this.productThumbImage = productThumbImage;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setInserTime(String inserTime) {
            this.inserTime = inserTime;
        }

        public ArrayList<BasketServices> getBasketServices() {
            return basketServices;
        }

        public void setBasketServices(ArrayList<BasketServices> basketServices) {
            this.basketServices = basketServices;
        }
    }

    /**
     * One chosen service of a basket product, with its price as a string.
     */
    public static class BasketServices implements Serializable {
        private String serviceId;
        private String serviceName;
        private String servicePrice;

        public String getServiceId() {
            return serviceId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getServicePrice() {
            return servicePrice;
        }

        public void setServicePrice(String servicePrice) {
            this.servicePrice = servicePrice;
        }
    }
}
