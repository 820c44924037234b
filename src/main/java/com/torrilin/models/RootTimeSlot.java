/*
 * Gson model for a time-slot response: MESSAGE and STATUS strings plus a DATA object holding the
 * timeSlot list, the DropTimeGap number and the DropOfSlot list. Only setMESSAGE returns this for
 * chaining; the other setters return void.
 */
package com.torrilin.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RootTimeSlot {

    @SerializedName("MESSAGE")
    @Expose
    private String MESSAGE;
    @SerializedName("STATUS")
    @Expose
    private String STATUS;
    /**
     * The JSON key DATA maps to a field named timeSlots, read through getTimeSlots rather than a
     * getDATA accessor.
     */
    @SerializedName("DATA")
    @Expose
    private TimeSlots timeSlots;

    public String getMESSAGE() {
        return MESSAGE;
    }

    public RootTimeSlot setMESSAGE(String MESSAGE) {
        this.MESSAGE = MESSAGE;
        return this;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public TimeSlots getTimeSlots() {
        return timeSlots;
    }

    public void setTimeSlots(TimeSlots timeSlots) {
        this.timeSlots = timeSlots;
    }

    /**
     * This is a non-static inner class, unlike the static nested classes of the other models.
     * Creating one in code therefore needs an enclosing instance, as in root.new TimeSlots().
     */
    public class TimeSlots {
        @SerializedName("timeSlot")
        @Expose
        private List<String> timeSlot = new ArrayList<String>();

        /**
         * Declared as Integer, so it is null when the key is missing; unbox it only after a null
         * check.
         */
        @SerializedName("DropTimeGap")
        @Expose
        private Integer DropTimeGap;

        @SerializedName("DropOfSlot")
        @Expose
        private List<String> DropOfSlot = new ArrayList<String>();

        public List<String> getTimeSlot() {
            return timeSlot;
        }

        public void setTimeSlot(List<String> timeSlot) {
            this.timeSlot = timeSlot;
        }

        public Integer getDropTimeGap() {
            return DropTimeGap;
        }

        public void setDropTimeGap(Integer dropTimeGap) {
            DropTimeGap = dropTimeGap;
        }

        public List<String> getDropOfSlot() {
            return DropOfSlot;
        }

        public void setDropOfSlot(List<String> dropOfSlot) {
            DropOfSlot = dropOfSlot;
        }
    }
}
