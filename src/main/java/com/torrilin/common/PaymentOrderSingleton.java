/*
 * Keeps checkout details in one lazily created static instance. Screens fill it step by step
 * through setters and read it back later in the flow. getOrderSingleton and getOrder return the
 * same object, so each value stays until it is overwritten or the process ends. Every charge is
 * held as a String; deliveryCharge starts as "0" and all other fields start as null.
 */
package com.torrilin.common;

import com.torrilin.models.AddressRoot;

/**
 * The order being checked out: address, pickup and drop-off dates and times, note, payment mode
 * and the charges.
 */
public class PaymentOrderSingleton {

    /**
     * Created on first access and never reset here, so values from an earlier checkout remain
     * until a setter replaces them.
     */
    private static PaymentOrderSingleton orderSingleton;

    private String total;
    private String subTotal;
    /**
     * Starts at "0", so a reader gets a number-like string even if no delivery charge was ever
     * set.
     */
    private String deliveryCharge = "0";
    private String datePickup;
    private String dateDropoff;
    private String timePickup;
    private String timeDropoff;
    private String additionalNote;
    private String paymentMode;
    private String vPickupTimeSlot;
    private String vDropTimeSlot;
    private String isHangerbox;
    /**
     * Stores the address object by reference, so later changes made to that object show through
     * here.
     */
    private AddressRoot.Address address;

    public static PaymentOrderSingleton getOrderSingleton() {
        // Built on the first call from either accessor and reused on every call after that.
        if (orderSingleton == null) {
            orderSingleton = new PaymentOrderSingleton();
        }
        return orderSingleton;
    }

    /**
     * Same instance as getOrderSingleton; either name can be used.
     */
    public static PaymentOrderSingleton getOrder() {
        return getOrderSingleton();
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public String getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(String deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public String getDatePickup() {
        return datePickup;
    }

    public void setDatePickup(String datePickup) {
        this.datePickup = datePickup;
    }

    public String getDateDropoff() {
        return dateDropoff;
    }

    public void setDateDropoff(String dateDropoff) {
        this.dateDropoff = dateDropoff;
    }

    public String getTimePickup() {
        return timePickup;
    }

    public void setTimePickup(String timePickup) {
        this.timePickup = timePickup;
    }

    public String getTimeDropoff() {
        return timeDropoff;
    }

    public void setTimeDropoff(String timeDropoff) {
        this.timeDropoff = timeDropoff;
    }

    public String getAdditionalNote() {
        return additionalNote;
    }

    public void setAdditionalNote(String additionalNote) {
        this.additionalNote = additionalNote;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getvPickupTimeSlot() {
        return vPickupTimeSlot;
    }

    public void setvPickupTimeSlot(String vPickupTimeSlot) {
        this.vPickupTimeSlot = vPickupTimeSlot;
    }

    public String getvDropTimeSlot() {
        return vDropTimeSlot;
    }

    public void setvDropTimeSlot(String vDropTimeSlot) {
        this.vDropTimeSlot = vDropTimeSlot;
    }

    public String getIsHangerbox() {
        return isHangerbox;
    }

    public void setIsHangerbox(String isHangerbox) {
        this.isHangerbox = isHangerbox;
    }

    public AddressRoot.Address getAddress() {
        return address;
    }

    public void setAddress(AddressRoot.Address address) {
        this.address = address;
    }
}
