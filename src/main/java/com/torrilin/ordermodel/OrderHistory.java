/*
 * Gson model for an order history response: STATUS plus a DATA object holding a list of orders.
 * Each Order holds ids, status, times, amounts and payment type, with a list of OrderProduct
 * entries, and each product holds its list of OrderService entries. All ids, times, amounts and
 * quantities are strings, so callers must parse them. Order, OrderProduct and OrderService are
 * Serializable, so an order can be written out with its whole product tree, and OrderedTracking
 * reuses Order for a single order.
 */
package com.torrilin.ordermodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderHistory {

    @SerializedName("STATUS")
    @Expose
    private String STATUS;
    @SerializedName("DATA")
    @Expose
    private OrderData DATA;

    public String getSTATUS() {
        return STATUS;
    }

    public OrderData getDATA() {
        return DATA;
    }

    public static class OrderData {
        @SerializedName("order")
        @Expose
        private List<Order> order = new ArrayList<>();

        public List<Order> getOrder() {
            return order;
        }
    }

    public static class Order implements Serializable {
        @SerializedName("orderId")
        @Expose
        private String orderId;
        /**
         * The status comes as both an id and a display text; nothing here keeps the two
         * consistent.
         */
        @SerializedName("orderStatusId")
        @Expose
        private String orderStatusId;
        @SerializedName("orderStatus")
        @Expose
        private String orderStatus;
        /**
         * Pickup, drop-off and delivery times stay as raw strings with no date parsing.
         */
        @SerializedName("pickupTime")
        @Expose
        private String pickupTime;
        @SerializedName("dropoffTime")
        @Expose
        private String dropoffTime;
        @SerializedName("orderDeliveredAt")
        @Expose
        private String orderDeliveredAt;
        /**
         * Total, subtotal, delivery charge and discount are separate strings; this class does not
         * check that they add up.
         */
        @SerializedName("orderTotal")
        @Expose
        private String orderTotal;
        @SerializedName("orderSubTotal")
        @Expose
        private String orderSubTotal;
        @SerializedName("orderDeliveryCharge")
        @Expose
        private String orderDeliveryCharge;
        @SerializedName("orderDiscountAmount")
        @Expose
        private String orderDiscountAmount;
        @SerializedName("totalCartQuantity")
        @Expose
        private String totalCartQuantity;
        @SerializedName("walletAmount")
        @Expose
        private String walletAmount;
        /**
         * The only snake_case key in this type; the field name and getter follow it.
         */
        @SerializedName("remaining_payment")
        @Expose
        private String remaining_payment;
        @SerializedName("paymentType")
        @Expose
        private String paymentType;
        /**
         * Empty by default, so an order sent without products still gives a list to iterate.
         */
        @SerializedName("orderProducts")
        @Expose
        private List<OrderProduct> orderProducts = new ArrayList<>();

        public String getOrderId() {
            return orderId;
        }

        public String getOrderStatusId() {
            return orderStatusId;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getPickupTime() {
            return pickupTime;
        }

        public String getDropoffTime() {
            return dropoffTime;
        }

        public String getOrderDeliveredAt() {
            return orderDeliveredAt;
        }

        public String getOrderTotal() {
            return orderTotal;
        }

        public String getOrderSubTotal() {
            return orderSubTotal;
        }

        public String getOrderDeliveryCharge() {
            return orderDeliveryCharge;
        }

        public String getOrderDiscountAmount() {
            return orderDiscountAmount;
        }

        public String getTotalCartQuantity() {
            return totalCartQuantity;
        }

        public String getWalletAmount() {
            return walletAmount;
        }

        public String getRemaining_payment() {
            return remaining_payment;
        }

        public String getPaymentType() {
            return paymentType;
        }

        public List<OrderProduct> getOrderProducts() {
            return orderProducts;
        }
    }

    public static class OrderProduct implements Serializable {
        /**
         * Keys here use a capital ID, productID and materialID, unlike productId in DataProduct;
         * the names must match the JSON exactly.
         */
        @SerializedName("productID")
        @Expose
        private String productID;
        @SerializedName("productName")
        @Expose
        private String productName;
        @SerializedName("materialID")
        @Expose
        private String materialID;
        @SerializedName("materialName")
        @Expose
        private String materialName;
        @SerializedName("productPrice")
        @Expose
        private String productPrice;
        @SerializedName("productThumbImage")
        @Expose
        private String productThumbImage;
        /**
         * Quantity is a string; parse it before multiplying by the price.
         */
        @SerializedName("quantity")
        @Expose
        private String quantity;
        @SerializedName("comment")
        @Expose
        private String comment;
        /**
         * Services applied to this product; empty when the key is absent.
         */
        @SerializedName("orderServices")
        @Expose
        private List<OrderService> orderServices = new ArrayList<>();

        public String getProductID() {
            return productID;
        }

        public String getProductName() {
            return productName;
        }

        public String getMaterialID() {
            return materialID;
        }

        public String getMaterialName() {
            return materialName;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public String getProductThumbImage() {
            return productThumbImage;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getComment() {
            return comment;
        }

        public List<OrderService> getOrderServices() {
            return orderServices;
        }
    }

    /**
     * One service on an ordered product with its own price string; Serializable, so it can be
     * written out with its enclosing Order.
     */
    public static class OrderService implements Serializable {
        @SerializedName("serviceID")
        @Expose
        private String serviceID;
        @SerializedName("serviceName")
        @Expose
        private String serviceName;
        @SerializedName("servicePrice")
        @Expose
        private String servicePrice;

        public String getServiceID() {
            return serviceID;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getServicePrice() {
            return servicePrice;
        }
    }
}
