/*
 * One gift card entry with id, amount and validity strings, matched to JSON by field name.
 */
package com.torrilin.models.walletgiftcard;

public class GiftCard {

    public String iGiftCardID;
    public String dAmount;
    public String dValidThrough;

}
