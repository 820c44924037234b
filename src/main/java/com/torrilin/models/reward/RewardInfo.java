/*
 * Gson model for a reward lookup response. It has STATUS and MESSAGE strings, plus a DATA object
 * with the user id and the reward total, which is kept as a string.
 */
package com.torrilin.models.reward;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RewardInfo {

    @SerializedName("STATUS")
    @Expose
    public String STATUS;
    @SerializedName("MESSAGE")
    @Expose
    private String MESSAGE;
    @SerializedName("DATA")
    @Expose
    public Info info;

    public static class Info {

        @SerializedName("userId")
        @Expose
        public String userId;
        @SerializedName("rewardTotal")
        @Expose
        public String rewardTotal;

    }
}
