/*
 * Gson model of a coupon response: MESSAGE and STATUS strings, and a DATA object holding the
 * coupon code, order type and two amounts. The fields are public and read directly. orderAmount is
 * a Float while discountAmount is a Double, so mixing them in arithmetic widens the result to
 * double.
 */
package com.torrilin.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RootCouponCode {

    @Expose
    @SerializedName("DATA")
    public Coupon coupon;

    @Expose
    @SerializedName("MESSAGE")
    public String MESSAGE;

    @Expose
    @SerializedName("STATUS")
    public String STATUS;

    public static class Coupon {
        @Expose
        @SerializedName("couponCode")
        public String couponCode;

        @Expose
        @SerializedName("orderType")
        public String orderType;

        @Expose
        @SerializedName("orderAmount")
        public Float orderAmount;

        @Expose
        @SerializedName("discountAmount")
        public Double discountAmount;
    }
}
