/*
 * Gson model of an address-list response: a STATUS string beside a DATA object whose LIST holds
 * Address entries. Each field maps to the JSON key named in its @SerializedName. Address carries
 * the title, four address lines, the ids, the default flag, the city and extra info, all as
 * strings. GAPLIST is a non-static inner class holding three integer time gaps, so each of its
 * instances is tied to an AddressRoot instance.
 */
package com.torrilin.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressRoot {

    /**
     * The gaps are boxed Integers, so they stay null rather than 0 when the key is absent.
     */
    public class GAPLIST {
        @Expose
        @SerializedName("PickupTimeGap")
        private Integer PickupTimeGap;
        @Expose
        @SerializedName("DropTimeGap")
        private Integer DropTimeGap;
        @Expose
        @SerializedName("TimeSlotGap")
        private Integer TimeSlotGap;

        public Integer getPickupTimeGap() {
            return PickupTimeGap;
        }

        public void setPickupTimeGap(Integer PickupTimeGap) {
            this.PickupTimeGap = PickupTimeGap;
        }

        public Integer getDropTimeGap() {
            return DropTimeGap;
        }

        public void setDropTimeGap(Integer DropTimeGap) {
            this.DropTimeGap = DropTimeGap;
        }

        public Integer getTimeSlotGap() {
            return TimeSlotGap;
        }

        public void setTimeSlotGap(Integer TimeSlotGap) {
            this.TimeSlotGap = TimeSlotGap;
        }
    }

    /**
     * This stays null when the response has no DATA key, so callers of getAddressData must check
     * for null before reading the list.
     */
    @SerializedName("DATA")
    @Expose
    private AddressData AddressData;

    @SerializedName("STATUS")
    @Expose
    private String STATUS;

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public AddressRoot.AddressData getAddressData() {
        return AddressData;
    }

    public void setAddressData(AddressRoot.AddressData AddressData) {
        this.AddressData = AddressData;
    }

    /**
     * Addresses starts as an empty list, so a DATA object that omits LIST gives an empty list. An
     * explicit "LIST": null would still set it to null.
     */
    public static class AddressData {
        @SerializedName("LIST")
        @Expose
        private List<Address> Addresses = new ArrayList<>();

        public List<Address> getAddresses() {
            return Addresses;
        }

        public void setAddresses(List<Address> Addresses) {
            this.Addresses = Addresses;
        }
    }

    /**
     * Serializable, so an Address can be written with Java serialization, for example as an Intent
     * extra; all of its fields are Strings.
     */
    public static class Address implements Serializable {
        @Expose
        @SerializedName("vTitle")
        private String vTitle;
        @Expose
        @SerializedName("addressLine1")
        private String addressLine1;
        @Expose
        @SerializedName("addressLine2")
        private String addressLine2;
        @Expose
        @SerializedName("addressLine3")
        private String addressLine3;
        @Expose
        @SerializedName("addressLine4")
        private String addressLine4;

        /**
         * The ids and the default flag are kept exactly as the JSON strings give them; nothing
         * here converts them to numbers or booleans.
         */
        @Expose
        @SerializedName("addressId")
        private String addressId;
        @Expose
        @SerializedName("isDefault")
        private String isDefault;
        @Expose
        @SerializedName("cityId")
        private String cityId;

        @Expose
        @SerializedName("cityName")
        private String cityName;


        /**
         * The JSON key is capitalised, unlike the other keys of this class.
         */
        @Expose
        @SerializedName("AddressAdditionalInfo")
        private String AddressAdditionalInfo;

        public String getAddressAdditionalInfo() {
            return AddressAdditionalInfo;
        }

        /**
         * setAddressAdditionalInfo, setCityName and setvTitle return this, so calls can be
         * chained; the other setters return void.
         */
        public AddressRoot.Address setAddressAdditionalInfo(String addressAdditionalInfo) {
            AddressAdditionalInfo = addressAdditionalInfo;
            return this;
        }

        public String getCityName() {
            return cityName;
        }

        public AddressRoot.Address setCityName(String cityName) {
            this.cityName = cityName;
            return this;
        }

        public String getvTitle() {
            return vTitle;
        }

        public AddressRoot.Address setvTitle(String vTitle) {
            this.vTitle = vTitle;
            return this;
        }

        public String getAddressLine4() {
            return addressLine4;
        }

        public void setAddressLine4(String addressLine4) {
            this.addressLine4 = addressLine4;
        }

        public String getAddressId() {
            return addressId;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        /**
         * getVTitle and setVTitle read and write the same vTitle field as getvTitle and setvTitle.
         */
        public String getVTitle() {
            return vTitle;
        }

        public void setVTitle(String vTitle) {
            this.vTitle = vTitle;
        }

        public String getAddressLine1() {
            return addressLine1;
        }

        public void setAddressLine1(String addressLine1) {
            this.addressLine1 = addressLine1;
        }

        public String getAddressLine2() {
            return addressLine2;
        }

        public void setAddressLine2(String addressLine2) {
            this.addressLine2 = addressLine2;
        }

        public String getAddressLine3() {
            return addressLine3;
        }

        public void setAddressLine3(String addressLine3) {
            this.addressLine3 = addressLine3;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }
    }
}
