/*
 * Android Parcelable holding STATUS, MESSAGE and a nested WalletInitData, so the whole response
 * can travel through a Parcel. The protected constructor must read the three fields in the same
 * order that writeToParcel writes them.
 */
package com.torrilin.models.wallet;

import android.os.Parcel;
import android.os.Parcelable;

public class WalletInit implements Parcelable {
    public static final Creator<WalletInit> CREATOR = new Creator<WalletInit>() {
        @Override
        public WalletInit createFromParcel(Parcel in) {
            return new WalletInit(in);
        }

        @Override
        public WalletInit[] newArray(int size) {
            return new WalletInit[size];
        }
    };
    public String STATUS;
    public String MESSAGE;
    public WalletInitData DATA;

    /**
     * Reads in the order writeToParcel writes. DATA is read with WalletInitData's class loader so
     * that its CREATOR can be found.
     */
    protected WalletInit(Parcel in) {
        STATUS = in.readString();
        MESSAGE = in.readString();
        DATA = in.readParcelable(WalletInitData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(STATUS);
        dest.writeString(MESSAGE);
        dest.writeParcelable(DATA, flags);
    }
}
