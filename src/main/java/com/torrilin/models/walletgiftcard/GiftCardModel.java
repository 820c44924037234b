/*
 * Gson model for a gift card list response: STATUS, MESSAGE and a DATA object holding GiftCard
 * entries.
 */
package com.torrilin.models.walletgiftcard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GiftCardModel {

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
        /**
         * The JSON key giftCardList maps to the field giftCards. The empty initial list remains
         * when the key is absent.
         */
        @SerializedName("giftCardList")
        @Expose
        public ArrayList<GiftCard> giftCards = new ArrayList<>();

    }
}
