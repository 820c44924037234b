/*
 * Gson model for a profile response: STATUS plus a DATA object with names, phone, email, three
 * counts and a default address. The counts are kept as strings, and the address is parsed with the
 * Address type nested in AddressRoot. All fields are read-only through getters.
 */
package com.torrilin.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RootProfile {

    @SerializedName("STATUS")
    @Expose
    private String STATUS;
    @SerializedName("DATA")
    @Expose
    private Profile profile;

    public String getSTATUS() {
        return STATUS;
    }

    public Profile getProfile() {
        return profile;
    }

    public static class Profile {
        @SerializedName("firstName")
        @Expose
        private String firstName;
        @SerializedName("lastName")
        @Expose
        private String lastName;
        @SerializedName("phoneNumber")
        @Expose
        private String phoneNumber;
        @SerializedName("emailAddress")
        @Expose
        private String emailAddress;
        /**
         * Orders, reorders and favourite counts are strings; callers must parse them before
         * comparing or adding.
         */
        @SerializedName("ordersCount")
        @Expose
        private String ordersCount;
        @SerializedName("reordersCount")
        @Expose
        private String reordersCount;
        @SerializedName("favouriteProductsCount")
        @Expose
        private String favouriteProductsCount;
        /**
         * Parsed with AddressRoot.Address's own field mapping; null when the key is absent.
         */
        @SerializedName("userDefaultAddress")
        @Expose
        private AddressRoot.Address userDefaultAddress;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getEmailAddress() {
            return emailAddress;
        }

        public String getOrdersCount() {
            return ordersCount;
        }

        public String getReordersCount() {
            return reordersCount;
        }

        public String getFavouriteProductsCount() {
            return favouriteProductsCount;
        }

        public AddressRoot.Address getUserDefaultAddress() {
            return userDefaultAddress;
        }
    }
}
