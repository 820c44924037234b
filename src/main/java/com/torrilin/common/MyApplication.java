/*
 * Holds app-wide state in one process singleton. onCreate stores the instance and builds the
 * AppPreference, so getInstance and getAppPreference return null until Android has created the
 * Application. The other fields are plain in-memory values that screens set and read through
 * getters and setters, and they are lost when the process dies. setMessages moves a chat message
 * from a background thread to whichever chat list fragment a screen registered, by posting it onto
 * the main looper.
 */
package com.torrilin.common;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.torrilin.OrderChat.FragmentOrderChatList;
import com.torrilin.models.OrderProducts;
import com.torrilin.models.RootOrderChat;
import com.torrilin.models.RootStateCity;

import java.util.ArrayList;

public class MyApplication extends Application {

    /**
     * Static so code without a Context can reach the Application; stays null until onCreate runs.
     */
    private static MyApplication instance;

    private AppPreference appPreference;
    private boolean guestLogin;
    private OrderProducts orderProducts;
    private int maxQuantity;
    private Double minimumOrderAmount;
    private String note;
    private ArrayList<RootStateCity.CityList> cityList;
    private String orderId;
    /**
     * Set through setFragmentOrderChatList and read only inside the runnable that setMessages
     * posts, so what counts is the registration at the moment the runnable runs.
     */
    private FragmentOrderChatList fragmentOrderChatList;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the preference is built, so anything that runs afterwards in the process
        // can use getInstance.
        instance = this;
        appPreference = new AppPreference(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public AppPreference getAppPreference() {
        return appPreference;
    }

    public boolean getGuestLogin() {
        return guestLogin;
    }

    public void setGuestLogin(boolean guestLogin) {
        this.guestLogin = guestLogin;
    }

    public OrderProducts getOrderProducts() {
        return orderProducts;
    }

    public void setOrderProducts(OrderProducts orderProducts) {
        this.orderProducts = orderProducts;
    }

    public int getMaxQuantity() {
        return maxQuantity;
    }

    public void setMaxQuantity(int maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    public void setminimumOrderAmount(Double minimumOrderAmount) {
        this.minimumOrderAmount = minimumOrderAmount;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public ArrayList<RootStateCity.CityList> getCityList() {
        return cityList;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setFragmentOrderChatList(FragmentOrderChatList fragmentOrderChatList) {
        this.fragmentOrderChatList = fragmentOrderChatList;
    }

    /**
     * Hands a chat message that arrived by push (on the push service's thread) to the chat on
     * screen, on the main thread.
     */
    public void setMessages(final RootOrderChat.OrderChat message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread when the runnable runs, not when it was posted, so a
                // fragment cleared to null in between gets no message.
                if (fragmentOrderChatList != null) {
                    fragmentOrderChatList.notiftAdapter(message);
                }
            }
        });
    }
}
