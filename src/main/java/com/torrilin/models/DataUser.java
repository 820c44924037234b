/*
 * Gson model for a user response: STATUS, a MESSAGE string and a DATA object with the user's
 * details. User holds id, names, email, phone, an access token, a picture link and a Facebook
 * login flag. Every field but the flag is a string, and setters let callers change values after
 * parsing.
 */
package com.torrilin.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataUser {

    @SerializedName("STATUS")
    @Expose
    private String STATUS;
    @SerializedName("MESSAGE")
    @Expose
    private String MESSAGE;
    @SerializedName("DATA")
    @Expose
    public User DATA;

    public String getSTATUS() {
        return STATUS;
    }

    public String getMESSAGE() {
        return MESSAGE;
    }

    public User getDATA() {
        return DATA;
    }

    public static class User {
        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("firstName")
        @Expose
        private String firstName;
        @SerializedName("lastName")
        @Expose
        private String lastName;
        @SerializedName("emailAddress")
        @Expose
        private String emailAddress;
        @SerializedName("phoneNumber")
        @Expose
        private String phoneNumber;
        /**
         * The token comes from the JSON key accessToken and can be changed with setAccessToken.
         */
        @SerializedName("accessToken")
        @Expose
        private String accessToken;
        @SerializedName("profilePicture")
        @Expose
        private String profilePicture;
        /**
         * The JSON key facebookLoggedIn maps to this field; being a primitive, it stays false when
         * the key is absent.
         */
        @SerializedName("facebookLoggedIn")
        @Expose
        private boolean isfacebookLoggedIn;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getEmailAddress() {
            return emailAddress;
        }

        public void setEmailAddress(String emailAddress) {
            this.emailAddress = emailAddress;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public void setProfilePicture(String profilePicture) {
            this.profilePicture = profilePicture;
        }

        public void setIsfacebookLoggedIn(boolean isfacebookLoggedIn) {
            this.isfacebookLoggedIn = isfacebookLoggedIn;
        }
    }
}
