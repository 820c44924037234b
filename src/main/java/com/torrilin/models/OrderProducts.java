/*
 * Plain holder that groups a list of basket products with an order subtotal string, a reorder flag
 * and a parent order id. The list, subtotal and parent id start null and the flag starts false.
 * Nothing here checks that a reorder has a parent id or that the subtotal matches the products.
 */
package com.torrilin.models;

import com.torrilin.common.BasketSingleton;

import java.util.ArrayList;

public class OrderProducts {
    private ArrayList<BasketSingleton.BasketProduct> basketProducts;
    private String orderSubTotal;
    private boolean isReoder;
    private String parentOrderId;

    public String getParentOrderId() {
        return parentOrderId;
    }

    public void setParentOrderId(String parentOrderId) {
        this.parentOrderId = parentOrderId;
    }

    /**
     * isReoder and setReoder read and write the flag spelled isReoder; it is false until set.
     */
    public boolean isReoder() {
        return isReoder;
    }

    public void setReoder(boolean isReoder) {
        this.isReoder = isReoder;
    }



    public String getOrderSubTotal() {
        return orderSubTotal;
    }

    public void setOrderSubTotal(String orderSubTotal) {
        this.orderSubTotal = orderSubTotal;
    }

    public ArrayList<BasketSingleton.BasketProduct> getBasketProducts() {
        return basketProducts;
    }

    public void setBasketProducts(ArrayList<BasketSingleton.BasketProduct> basketProducts) {
        this.basketProducts = basketProducts;
    }
}
