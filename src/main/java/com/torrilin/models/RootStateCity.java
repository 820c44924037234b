/*
 * Gson model for a response made of a STATUS string and a DATA object. DATA holds order settings
 * and two shapes of city list: a flat list of name/value pairs, and a list grouped by state in
 * which each group holds its own name/value cities. Callers go through getDATA(), then either
 * getCityList() or getCityListNew() and each group's getCityList(). Grouped cities (CityList_)
 * also carry a State reference, set through a setter that returns the entry.
 */
package com.torrilin.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torrilin.models.StateCity.State;

import java.util.ArrayList;
import java.util.List;

public class RootStateCity {

    /**
     * The accessors use the upper-case names getSTATUS/setSTATUS while the field is lower-case.
     * Gson reads and writes the field itself by reflection, so renaming the accessors does not
     * change parsing.
     */
    @SerializedName("STATUS")
    @Expose
    private String status;
    @SerializedName("DATA")
    @Expose
    private DATA data;

    public String getSTATUS() {
        return status;
    }

    public void setSTATUS(String status) {
        this.status = status;
    }

    public DATA getDATA() {
        return data;
    }

    public void setDATA(DATA data) {
        this.data = data;
    }

    /**
     * Holds the settings values and both city lists. Being static, it can be created without an
     * enclosing RootStateCity instance.
     */
    public static class DATA {

        /**
         * These settings are kept as strings exactly as received. Any numeric use needs parsing by
         * the caller, who must also handle null when a key is absent.
         */
        @SerializedName("deliveryCharge")
        @Expose
        private String deliveryCharge;
        @SerializedName("defaultCountryId")
        @Expose
        private String defaultCountryId;
        @SerializedName("allowedMaxQuantity")
        @Expose
        private String allowedMaxQuantity;
        @SerializedName("productPlaceHolder")
        @Expose
        private String productPlaceHolder;

        /**
         * The empty initial list means a response without this key leaves an empty list rather
         * than null when the object comes from the no-arg constructor.
         */
        @SerializedName("cityListNew")
        @Expose
        private List<CityListNew> cityListNew = new ArrayList<CityListNew>();

        @SerializedName("cityList")
        @Expose
        private List<CityList> cityList = new ArrayList<CityList>();

        public String getDeliveryCharge() {
            return deliveryCharge;
        }

        public void setDeliveryCharge(String deliveryCharge) {
            this.deliveryCharge = deliveryCharge;
        }

        public String getDefaultCountryId() {
            return defaultCountryId;
        }

        public void setDefaultCountryId(String defaultCountryId) {
            this.defaultCountryId = defaultCountryId;
        }

        public String getAllowedMaxQuantity() {
            return allowedMaxQuantity;
        }

        public void setAllowedMaxQuantity(String allowedMaxQuantity) {
            this.allowedMaxQuantity = allowedMaxQuantity;
        }

        public String getProductPlaceHolder() {
            return productPlaceHolder;
        }

        public void setProductPlaceHolder(String productPlaceHolder) {
            this.productPlaceHolder = productPlaceHolder;
        }

        /**
         * Returns the stored list itself, so any change a caller makes to it changes this model.
         */
        public List<CityList> getCityList() {
            return cityList;
        }

        public void setCityList(List<CityList> cityList) {
            this.cityList = cityList;
        }

        public List<CityListNew> getCityListNew() {
            return cityListNew;
        }

        public void setCityListNew(List<CityListNew> cityListNew) {
            this.cityListNew = cityListNew;
        }
    }

    /**
     * One state group holds its id, its name under the JSON key StateName, and its cities as
     * CityList_ items.
     */
    public static class CityListNew {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("StateName")
        @Expose
        private String StateName;
        /**
         * Uses the same JSON key as DATA's flat list, but the element type is CityList_, which
         * unlike CityList carries a State reference.
         */
        @SerializedName("cityList")
        @Expose
        private List<CityList_> cityList = new ArrayList<CityList_>();

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStateName() {
            return StateName;
        }

        public void setStateName(String stateName) {
            StateName = stateName;
        }

        public List<CityList_> getCityList() {
            return cityList;
        }

        public void setCityList(List<CityList_> cityList) {
            this.cityList = cityList;
        }

    }

    /**
     * Flat city entry with a name and a value string.
     */
    public static class CityList {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("value")
        @Expose
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Grouped city entry with the same name/value keys as CityList, plus a State field.
     */
    public static class CityList_ {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("value")
        @Expose
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public State state;

        public State getState() {
            return state;
        }

        /**
         * Returns this so an entry can be built in one expression, e.g. list.add(new
         * CityList_().setState(new State(id, name))).
         */
        public CityList_ setState(State state) {
            this.state = state;
            return this;
        }
    }

}
