/*
 * Gson model for a tracking response whose DATA is one order, parsed with the same Order shape
 * used in OrderHistory.
 */
package com.torrilin.ordermodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderedTracking {

    @SerializedName("DATA")
    @Expose
    private OrderHistory.Order DATA;

    public OrderHistory.Order getDATA() {
        return DATA;
    }
}
