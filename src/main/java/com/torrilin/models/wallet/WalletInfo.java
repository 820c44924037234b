/*
 * Gson model for a wallet lookup response. It has STATUS and MESSAGE strings, plus DATA with the
 * user id and the wallet total, which is kept as a string.
 */
package com.torrilin.models.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalletInfo {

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

        @SerializedName("userId")
        @Expose
        public String userId;
        @SerializedName("walletTotal")
        @Expose
        public String walletTotal;

    }
}
