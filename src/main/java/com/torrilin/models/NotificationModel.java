/*
 * Gson model for a notifications response whose DATA is a JSON array of entries, each with title,
 * description and image as strings.
 */
package com.torrilin.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NotificationModel {

    @SerializedName("DATA")
    @Expose
    private List<Notification> notifications = new ArrayList<>();

    public List<Notification> getNotifications() {
        return notifications;
    }

    public static class Notification {
        @SerializedName("notificationTitle")
        @Expose
        private String notificationTitle;
        @SerializedName("notificationDescription")
        @Expose
        private String notificationDescription;
        @SerializedName("notificationImage")
        @Expose
        private String notificationImage;

        public String getNotificationTitle() {
            return notificationTitle;
        }

        public String getNotificationDescription() {
            return notificationDescription;
        }

        public String getNotificationImage() {
            return notificationImage;
        }
    }
}
