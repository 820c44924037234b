/*
 * Parcelable payload of WalletInit: an int transaction id, user id and amount strings, and the
 * ORDERTRANSKEY string. WalletInit writes it with writeParcelable and reads it back through
 * CREATOR.
 */
package com.torrilin.models.wallet;

import android.os.Parcel;
import android.os.Parcelable;

public class WalletInitData implements Parcelable {
    public int transactionId;
    public String userId, amount;
    public String ORDERTRANSKEY;

    /**
     * The field order here must match writeToParcel exactly: the int first, then the three
     * strings. Reordering either side makes every later value read wrong.
     */
    protected WalletInitData(Parcel in) {
        transactionId = in.readInt();
        userId = in.readString();
        amount = in.readString();
        ORDERTRANSKEY = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR when unparceling, so it must stay
     * public static final with this name.
     */
    public static final Creator<WalletInitData> CREATOR = new Creator<WalletInitData>() {
        @Override
        public WalletInitData createFromParcel(Parcel in) {
            return new WalletInitData(in);
        }

        @Override
        public WalletInitData[] newArray(int size) {
            return new WalletInitData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(transactionId);
        dest.writeString(userId);
        dest.writeString(amount);
        dest.writeString(ORDERTRANSKEY);
    }
}
