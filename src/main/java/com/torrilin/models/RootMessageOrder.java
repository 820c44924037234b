/*
 * Gson model of a response whose DATA is a list of orders, each with an order id and total and
 * unseen counts kept as strings. The list starts empty, so a response that omits DATA yields an
 * empty list rather than null.
 */
package com.torrilin.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RootMessageOrder {
    @SerializedName("STATUS")
    @Expose
    private String STATUS;
    @SerializedName("DATA")
    @Expose
    private List<Order> Orders = new ArrayList<>();

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public List<Order> getOrders() {
        return Orders;
    }

    public void setOrders(List<Order> Orders) {
        this.Orders = Orders;
    }

    /**
     * Serializable, so an Order can be passed as an Intent extra; MyMessageNotification builds one
     * holding only the order id and sends it as the "order" extra, leaving both counts null.
     */
    public static class Order implements Serializable  {
        @Expose
        @SerializedName("orderId")
        private String orderId;
        @Expose
        @SerializedName("totalCount")
        private String totalCount;
        @Expose
        @SerializedName("unseenCount")
        private String unseenCount;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public String getUnseenCount() {
            return unseenCount;
        }

        public void setUnseenCount(String unseenCount) {
            this.unseenCount = unseenCount;
        }
    }
}
