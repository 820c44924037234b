/*
 * Maps a JSON reply with MESSAGE, STATUS and DATA keys, where the statementData array inside DATA
 * becomes a list of Statement rows.
 */
package com.torrilin.models.walletstatement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WalletStatement {

    @Expose
    @SerializedName("MESSAGE")
    public String MESSAGE;

    @Expose
    @SerializedName("STATUS")
    public String STATUS;

    @Expose
    @SerializedName("DATA")
    public Info info;

    public static class Info {
        /**
         * Starts as an empty list, so code that reads it gets an empty list rather than null when
         * the object is built through its constructor.
         */
        @Expose
        @SerializedName("statementData")
        public ArrayList<Statement> statements = new ArrayList<>();
    }
}
