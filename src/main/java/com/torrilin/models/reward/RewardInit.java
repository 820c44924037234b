/*
 * Gson model for a response whose DATA object holds a single amount. Callers read its public
 * fields directly.
 */
package com.torrilin.models.reward;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RewardInit {

    @SerializedName("STATUS")
    @Expose
    public String STATUS;
    @SerializedName("MESSAGE")
    @Expose
    public String MESSAGE;
    @SerializedName("DATA")
    @Expose
    public RewardInitModel rewardInitModel;

    public static class RewardInitModel {

        /**
         * Declared as Integer, so it is null when the amount key is missing; unbox it only after a
         * null check.
         */
        @SerializedName("amount")
        @Expose
        public Integer amount;

    }
}
