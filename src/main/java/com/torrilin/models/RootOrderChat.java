/*
 * Gson model for an order's chat: DATA is a JSON array of messages, each with order id, text and
 * sender. A transient int per message holds a status that is never read from or written to JSON.
 * Setters for text, sender and status let a message be filled in or changed after parsing.
 */
package com.torrilin.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RootOrderChat {

    @SerializedName("DATA")
    @Expose
    private List<OrderChat> orderChat = new ArrayList<>();

    public List<OrderChat> getOrderChat() {
        return orderChat;
    }

    public static class OrderChat {
        @SerializedName("orderId")
        @Expose
        private String orderId;
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("messageFrom")
        @Expose
        private String messageFrom;
        /**
         * Transient, so Gson skips it and it is 0 on every parsed message until setMessageStaus
         * changes it.
         */
        private transient int messageStaus;

        public String getOrderId() {
            return orderId;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMessageFrom() {
            return messageFrom;
        }

        public void setMessageFrom(String messageFrom) {
            this.messageFrom = messageFrom;
        }

        public int getMessageStaus() {
            return messageStaus;
        }

        public void setMessageStaus(int messageStaus) {
            this.messageStaus = messageStaus;
        }
    }
}
