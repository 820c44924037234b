/*
 * Gson model for a reward-to-wallet response. It has STATUS and MESSAGE, plus DATA with the user
 * id, the reward total and the wallet total.
 */
package com.torrilin.models.reward;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RewardToWallet {

    @SerializedName("STATUS")
    @Expose
    public String STATUS;
    @SerializedName("MESSAGE")
    @Expose
    public String MESSAGE;
    @SerializedName("DATA")
    @Expose
    public RewardToWalletModel rewardToWalletModel;

    public static class RewardToWalletModel {

        @SerializedName("userId")
        @Expose
        public String userId;
        /**
         * Both totals are strings, as in RewardInfo and WalletInfo, so callers must parse them
         * before doing arithmetic.
         */
        @SerializedName("rewardTotal")
        @Expose
        public String rewardTotal;
        @SerializedName("walletTotal")
        @Expose
        public String walletTotal;

    }
}
