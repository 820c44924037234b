/*
 * Loads the user's notifications from the server when loadData runs and lists them in a
 * RecyclerView. lnrError serves first as a progress area and then as the place for error and
 * empty-state messages. getNotificationFromServer shows progress and posts the request. On a reply
 * it hides progress and has Gson parse the body into notificaions. setNotificationAdapeter then
 * either shows the empty message or builds the adapter. On a network error, setEmptyDataView shows
 * the message through ErrorHandler, whose Retry starts the same request again. Item clicks have no
 * action.
 */
package com.torrilin.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.torrilin.R;
import com.torrilin.activity.ActivityHomePage;
import com.torrilin.adapter.AdapterNotification;
import com.torrilin.adapter.BaseRecyclerView;
import com.torrilin.common.AppLinearLayoutManager;
import com.torrilin.common.BaseFragment;
import com.torrilin.common.ErrorHandler;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.models.NotificationModel;
import com.torrilin.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FragmentNotification extends BaseFragment {

    public static final String TAG = "FragmentNotification";

    private AdapterNotification adapter;

    /**
     * The latest parsed list, replaced on each load; null or empty selects the empty-state message
     * instead of the list.
     */
    private ArrayList<NotificationModel.Notification> notificaions;

    private RecyclerView rcvNotifications;
    private AdapterNotification adapter_notification;
    private LinearLayout lnrError;
    private ImageView ivArrowDown;

    public FragmentNotification() {
        // Required empty public constructor.
        setContentView(R.layout.fragment_notification, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast assumes the host is ActivityHomePage; if it is not, or a toolbar view is unset,
        // the exception is swallowed and the toolbar is left as it was.
        try {
            ((ActivityHomePage) getActivity()).rltoolbarType1.setVisibility(View.GONE);
            ((ActivityHomePage) getActivity()).rltoolbarType2.setVisibility(View.VISIBLE);
            ((ActivityHomePage) getActivity()).tvTitle.setText(getString(R.string.NOTIFICATION));
            ((ActivityHomePage) getActivity()).tvEdit.setVisibility(View.INVISIBLE);
        }catch (Exception e){

        }

    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initView() {
        lnrError = links(R.id.lnr_error);
        rcvNotifications = links(R.id.rcv_notifications);
        ivArrowDown = links(R.id.ivArrowDown);
    }

    @Override
    public void postInitView() {
    }

    @Override
    public void addAdapter() {
    }

    @Override
    public void loadData() {
        getNotificationFromServer();
    }

    private void getNotificationFromServer() {

        Map<String, String> params = new HashMap<>();
        // Progress is shown in lnrError before the request; both callbacks turn it off first, so
        // the list or error view replaces it.
        setProgressView(true, lnrError);
        NetworkManager networkManager = new NetworkManager();
        networkManager.JsonRequest(getActivity(), new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested, Object response) {
                Utility.showLog(TAG, "Response Send_Notification ", response.toString());
                setProgressView(false, lnrError);
                onParseNotificaions(response.toString());
            }

            @Override
            public void onNetworkError(String requested, String msg) {
                setProgressView(false, lnrError);
                setEmptyDataView(msg);
            }
        }, params, Request.Method.POST, "https://service.example/api/wsv2/user/notifications", false);
    }

    private void setEmptyDataView(String msg) {
        if (!isAdded() || getActivity() == null) return;
        // Retry calls getNotificationFromServer again, so a retry shows progress and ends in the
        // same success or error path.
        new ErrorHandler(getActivity(), lnrError, msg).setAppErrorListener(new ErrorHandler.AppErrorListener() {
            @Override
            public void Retry() {
                getNotificationFromServer();
            }
        }).setView();
    }

    private void onParseNotificaions(String response) {
        Gson gson = new Gson();
        NotificationModel notificationRoot = gson.fromJson(response, NotificationModel.class);
        // Gson gives null for an empty body, which is shown as an empty list. The cast assumes
        // Gson filled the field with an ArrayList, which holds for a List field by default.
        notificaions = notificationRoot == null ? null : (ArrayList<NotificationModel.Notification>) notificationRoot.getNotifications();
        Utility.showLog(TAG, "folderList size", (notificaions == null ? 0 : notificaions.size()) + "");

        setNotificationAdapeter();
    }

    private void setNotificationAdapeter() {
        // The reply may arrive after the fragment is detached, when there is no list to fill.
        if (!isAdded()) return;
        // An empty array from the server ends here too, with error_empty_notification_box shown in
        // lnrError through setEmptyDataView.
        if (notificaions == null || notificaions.size() == 0) {
            setEmptyDataView(getString(R.string.error_empty_notification_box));
            return;
        }
        // A new adapter and layout manager are set on each successful load rather than updating
        // the previous adapter.
        adapter = new AdapterNotification(getActivity(), notificaions);
        rcvNotifications.setLayoutManager(new AppLinearLayoutManager(getActivity()));
        adapter.setMyItemListener(new BaseRecyclerView.MyItemListener() {
            @Override
            public void onItemClick(int position) {

            }
        });

        rcvNotifications.setAdapter(adapter);
    }
}
