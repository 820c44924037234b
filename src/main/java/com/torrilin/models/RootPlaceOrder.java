/*
 * Gson model of a place-order response: MESSAGE, STATUS and a DATA object that wraps a single
 * ORDERDATA under the key of the same name. ORDERDATA carries the server's order id, payment id,
 * order type, status, pickup and drop times, subtotal, delivery charge, total and hanger box. All
 * of these are strings except the payment id, which is an untyped Object. It also has four public,
 * unannotated fields for coupon and wallet details.
 */
package com.torrilin.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RootPlaceOrder {
    @SerializedName("MESSAGE")
    @Expose
    private String MESSAGE;
    @SerializedName("DATA")
    @Expose
    private OrderPlace OrderPlace;
    @SerializedName("STATUS")
    @Expose
    private String STATUS;

    public String getMESSAGE() {
        return MESSAGE;
    }

    public void setMESSAGE(String MESSAGE) {
        this.MESSAGE = MESSAGE;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public RootPlaceOrder.OrderPlace getOrderPlace() {
        return OrderPlace;
    }

    public void setOrderPlace(OrderPlace OrderPlace) {
        this.OrderPlace = OrderPlace;
    }

    /**
     * OrderPlace only wraps ORDERDATA; a DATA object without that key leaves getORDERDATA
     * returning null.
     */
    public static class OrderPlace {
        @SerializedName("ORDERDATA")
        @Expose
        private ORDERDATA ORDERDATA;

        public ORDERDATA getORDERDATA() {
            return ORDERDATA;
        }

        public void setORDERDATA(ORDERDATA ORDERDATA) {
            this.ORDERDATA = ORDERDATA;
        }

    }

    /**
     * Serializable, so the parsed order data can be passed with Java serialization; every value
     * held at runtime, including whatever object sits in iPaymentID, must also be serializable for
     * that to succeed.
     */
    public static class ORDERDATA implements Serializable {
        @SerializedName("iOrderID")
        @Expose
        private String iOrderID;

        /**
         * As an Object, this takes whatever JSON type arrives: Gson gives a String for a string, a
         * Double for a number, a map for an object, or null. Callers must check the type before
         * using it.
         */
        @SerializedName("iPaymentID")
        @Expose
        private Object iPaymentID;

        public boolean isAppliedCouponCode;
        public String couponCode;
        public String walletAmount;
        public String discountAmount;

        public String getIOrderID() {
            return iOrderID;
        }

        public void setIOrderID(String iOrderID) {
            this.iOrderID = iOrderID;
        }

        public Object getIPaymentID() {
            return iPaymentID;
        }

        public void setIPaymentID(Object iPaymentID) {
            this.iPaymentID = iPaymentID;
        }

        @SerializedName("eOrderType")
        @Expose
        private String eOrderType;
        @SerializedName("iOrderStatus")
        @Expose
        private String iOrderStatus;
        @SerializedName("dPickupTime")
        @Expose
        private String dPickupTime;
        @SerializedName("dDropTime")
        @Expose
        private String dDropTime;
        /**
         * The subtotal, delivery charge and total are kept as strings, so any arithmetic on them
         * needs explicit parsing first.
         */
        @SerializedName("dOrderSubTotal")
        @Expose
        private String dOrderSubTotal;
        @SerializedName("dDeliveryCharge")
        @Expose
        private String dDeliveryCharge;
        @SerializedName("dOrderTotal")
        @Expose
        private String dOrderTotal;
        @SerializedName("iHangerBox")
        @Expose
        private String iHangerBox;

        public String getEOrderType() {
            return eOrderType;
        }

        public void setEOrderType(String eOrderType) {
            this.eOrderType = eOrderType;
        }

        public String getIOrderStatus() {
            return iOrderStatus;
        }

        public void setIOrderStatus(String iOrderStatus) {
            this.iOrderStatus = iOrderStatus;
        }

        public String getDPickupTime() {
            return dPickupTime;
        }

        public void setDPickupTime(String dPickupTime) {
            this.dPickupTime = dPickupTime;
        }

        public String getDDropTime() {
            return dDropTime;
        }

        public void setDDropTime(String dDropTime) {
            this.dDropTime = dDropTime;
        }

        public String getDOrderSubTotal() {
            return dOrderSubTotal;
        }

        public void setDOrderSubTotal(String dOrderSubTotal) {
            this.dOrderSubTotal = dOrderSubTotal;
        }

        public String getDDeliveryCharge() {
            return dDeliveryCharge;
        }

        public void setDDeliveryCharge(String dDeliveryCharge) {
            this.dDeliveryCharge = dDeliveryCharge;
        }

        public String getDOrderTotal() {
            return dOrderTotal;
        }

        public void setDOrderTotal(String dOrderTotal) {
            this.dOrderTotal = dOrderTotal;
        }

        public String getIHangerBox() {
            return iHangerBox;
        }

        public void setIHangerBox(String iHangerBox) {
            this.iHangerBox = iHangerBox;
        }
    }
}
