/*
 * Gson model for a gift-card purchase response. It has STATUS and MESSAGE, plus DATA with the
 * card's id, code, amount, validity date and the wallet total.
 */
package com.torrilin.models.walletgiftcard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BuyGiftCard {

    @SerializedName("STATUS")
    @Expose
    public String STATUS;
    @SerializedName("MESSAGE")
    @Expose
    public String MESSAGE;
    @SerializedName("DATA")
    @Expose
    public Info info;

    public static class Info {

        public String userId;
        public String iGiftCardID;
        public String vCode;
        public String dAmount;
        public String dValidThrough;
        public String walletTotal;

    }
}
