/*
 * Gson model for a product catalogue response: STATUS plus a DATA object holding a list of
 * products. Each ProductDetail pairs server fields (names, images, material and service lists,
 * price rows) with transient selection state that Gson neither reads nor writes. That state lets a
 * screen record the chosen material, services, cost and price rows on the same object it received.
 * PriceMatrix rows tie a material and a service to a price and are Serializable, unlike the other
 * types.
 */
package com.torrilin.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataProduct {

    @SerializedName("STATUS")
    @Expose
    private String STATUS;
    @SerializedName("DATA")
    @Expose
    private Product product;

    public String getSTATUS() {
        return STATUS;
    }

    public Product getProduct() {
        return product;
    }

    public static class Product {
        @SerializedName("productList")
        @Expose
        private List<ProductDetail> productList = new ArrayList<>();

        public List<ProductDetail> getProductList() {
            return productList;
        }
    }

    public static class ProductDetail {
        @SerializedName("productId")
        @Expose
        private String productId;
        @SerializedName("productName")
        @Expose
        private String productName;
        @SerializedName("productImage")
        @Expose
        private String productImage;
        @SerializedName("productThumbImage")
        @Expose
        private String productThumbImage;
        /**
         * Sent as a string, not a boolean; the setter lets the flag change locally after parsing.
         */
        @SerializedName("isFavouriteProduct")
        @Expose
        private String isFavouriteProduct;
        /**
         * Names and ids arrive as separate lists; nothing in this class ties an entry of one to an
         * entry of the other.
         */
        @SerializedName("materialNames")
        @Expose
        private List<String> materialNames = new ArrayList<>();
        @SerializedName("materialIds")
        @Expose
        private List<String> materialIds = new ArrayList<>();
        @SerializedName("serviceNames")
        @Expose
        private List<String> serviceNames = new ArrayList<>();
        @SerializedName("serviceIds")
        @Expose
        private List<String> serviceIds = new ArrayList<>();
        /**
         * Each row names one material and one service with a price string for that pair.
         */
        @SerializedName("priceMatrix")
        @Expose
        private List<PriceMatrix> priceMatrix = new ArrayList<>();

        /**
         * Transient, so Gson skips these fields: after parsing, selectedMaterialId is null and
         * selectedServices is a fresh empty list from the field initialiser.
         */
        public transient String selectedMaterialId;
        public transient List<SelectedService> selectedServices = new ArrayList<>();
        private transient String totalSelectedCost;
        private transient ArrayList<PriceMatrix> selectedPriceMatrix;

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductImage() {
            return productImage;
        }

        public String getProductThumbImage() {
            return productThumbImage;
        }

        public String getIsFavouriteProduct() {
            return isFavouriteProduct;
        }

        public void setIsFavouriteProduct(String isFavouriteProduct) {
            this.isFavouriteProduct = isFavouriteProduct;
        }

        public List<String> getMaterialNames() {
            return materialNames;
        }

        public List<String> getMaterialIds() {
            return materialIds;
        }

        public List<String> getServiceNames() {
            return serviceNames;
        }

        public List<String> getServiceIds() {
            return serviceIds;
        }

        public List<PriceMatrix> getPriceMatrix() {
            return priceMatrix;
        }

        public String getSelectedMaterialId() {
            return selectedMaterialId;
        }

        public void setSelectedMaterialId(String selectedMaterialId) {
            this.selectedMaterialId = selectedMaterialId;
        }

        /**
         * Returns the live list, so services added by a caller change this product's selection
         * directly.
         */
        public List<SelectedService> getSelectedServices() {
            return selectedServices;
        }

        public void setTotalSelectedCost(String totalSelectedCost) {
            this.totalSelectedCost = totalSelectedCost;
        }

        public void setSelectedPriceMatrix(ArrayList<PriceMatrix> selectedPriceMatrix) {
            this.selectedPriceMatrix = selectedPriceMatrix;
        }
    }

    /**
     * Serializable so a price row can be written out with Java serialisation; all its fields are
     * strings.
     */
    public static class PriceMatrix implements Serializable {
        @SerializedName("materialId")
        @Expose
        private String materialId;
        @SerializedName("materialName")
        @Expose
        private String materialName;
        @SerializedName("serviceId")
        @Expose
        private String serviceId;
        @SerializedName("serviceName")
        @Expose
        private String serviceName;
        @SerializedName("productPrice")
        @Expose
        private String productPrice;

        public String getMaterialId() {
            return materialId;
        }

        public String getMaterialName() {
            return materialName;
        }

        public String getServiceId() {
            return serviceId;
        }

        public String getServiceName() {
            return serviceName;
        }

        /**
         * Price is a string; callers must parse it before doing any arithmetic.
         */
        public String getProductPrice() {
            return productPrice;
        }
    }
}
