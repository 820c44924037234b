/*
 * Shows a full-screen, untitled dialog that lists the user's previous orders and passes the one
 * tapped to a listener. A single shared instance is built on the first getInstance call. Its
 * constructor inflates the layout, finds the views and at once starts a POST for the order
 * history, so the request runs before show is called. While the request is pending, and after any
 * failure, lnrRoot holds a loading or error view from ErrorHandler. A successful response hides
 * that view and fills rcvOrderCurrent with an adapter, and the error view's retry runs the same
 * fetch again.
 */
package com.torrilin.customviews.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.torrilin.R;
import com.torrilin.adapter.AdapterPreviousOrderDetail;
import com.torrilin.adapter.BaseRecyclerView;
import com.torrilin.common.AppLinearLayoutManager;
import com.torrilin.common.ErrorHandler;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import android.support.v7.widget.DividerItemDecoration;
import com.torrilin.ordermodel.OrderHistory;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogOrderList {

    private Dialog dialog;
    Context context;
    private RecyclerView rcvOrderCurrent;
    private LinearLayout lnrRoot;
    private OrderHistory orderHistory;
    private ImageView imgClose;
    /**
     * Shared instance: getInstance creates it once, and clearInstance drops it so the next call
     * builds a fresh dialog.
     */
    private static DialogOrderList dialogOrderList;
    private OrederListner orderListner;

    private DialogOrderList(Context context) {
        this.context = context;
        createDialog();
    }

    /**
     * The context is used only on the first call, or the first call after clearInstance. Later
     * calls return the existing dialog, still bound to the earlier context, and ignore the
     * argument.
     */
    public static DialogOrderList getInstance(Context context) {
        if (dialogOrderList == null) {
            dialogOrderList = new DialogOrderList(context);
        }
        return dialogOrderList;
    }

    public static void clearInstance() {
        if (dialogOrderList != null) {
            dialogOrderList = null;
        }
    }

    public void setOrderListner(OrederListner orderListner) {
        this.orderListner = orderListner;
    }

    /**
     * Creates the Dialog lazily and stores it in the field, which links depends on because links
     * reads the field rather than a local.
     */
    private Dialog getDialog() {

        if (dialog == null) {
            dialog = new Dialog(context);
        }
        return dialog;

    }


    private View links(int id) {

        return dialog.findViewById(id);
    }

    private void createDialog() {

        Dialog dialog = getDialog();
        // requestWindowFeature has to come before setContentView, and the window size is set after
        // inflating so the dialog fills the screen.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_order_list);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // findViews must run before loadData, because the fetch writes the loading view into
        // lnrRoot.
        findViews();
        loadData();

    }

    /**
     * Reuses orderHistory only when it holds at least one order; otherwise it fetches from the
     * server.
     */
    private void loadData() {
        if (orderHistory != null && orderHistory.getDATA().getOrder() != null &&
                orderHistory.getDATA().getOrder().size() > 0) {
            setOrdeListAdapter();
        } else {
            getOrderHistory();
        }
    }

    private void findViews() {
        lnrRoot = (LinearLayout) links(R.id.lnr_root);
        rcvOrderCurrent = (RecyclerView) links(R.id.rcv_order_current);
        imgClose = (ImageView) links(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();

            }
        }
    }

    private void setOrdeListAdapter() {
        hideAlterView();
        rcvOrderCurrent.setLayoutManager(new AppLinearLayoutManager(context));
        rcvOrderCurrent.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        AdapterPreviousOrderDetail adapterPreviousOrderDetail = new AdapterPreviousOrderDetail(context, (ArrayList<OrderHistory.Order>) orderHistory.getDATA().getOrder());
        // On a tap the dialog closes first, then the order at that adapter position in
        // orderHistory is passed on. With no listener set, the tap only closes the dialog.
        adapterPreviousOrderDetail.setMyItemListener(new BaseRecyclerView.MyItemListener() {
            @Override
            public void onItemClick(int position) {
                dismissDialog();
                if (orderListner != null) {
                    orderListner.onOrder(orderHistory.getDATA().getOrder().get(position));
                }
            }
        });
        rcvOrderCurrent.setAdapter(adapterPreviousOrderDetail);
    }


    private void setAlterLoadingView() {
        new ErrorHandler(context, lnrRoot, context.getString(R.string.Loading_Message)).setLoadingView();
    }

    /**
     * lnrRoot holds only the loading or error view, so emptying and hiding it leaves the list
     * visible.
     */
    private void hideAlterView() {
        if (lnrRoot != null) {
            lnrRoot.removeAllViews();
            lnrRoot.setVisibility(View.GONE);
        }

    }

    private void setAlterView() {
        new ErrorHandler(context, lnrRoot, context.getString(R.string.NO_ORDER_FOUND))
                .setAppErrorListener(new ErrorHandler.AppErrorListener() {
                    @Override
                    public void Retry() {
                        // Retry restarts the request, which replaces the error view with the
                        // loading view.
                        getOrderHistory();
                    }
                }).setView();

    }

    /**
     * Receives the order picked from the list, after the dialog has closed.
     */
    public interface OrederListner {
        void onOrder(OrderHistory.Order order);
    }


    /**
     * Posts an empty parameter map. A null response, an exception while parsing, or a network
     * error each ends in publishData(false).
     */
    private void getOrderHistory() {
        setAlterLoadingView();

        HashMap<String, String> params = new HashMap<>();
        new NetworkManager().JsonRequest(context,
                new NetworkResponseListener() {
                    @Override
                    public void NetworkResponse(String requested, Object response) {
                        if (response == null) {
                            publishData(false);
                        } else {
                            try {
                                onParseOrderHistory(response.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                                publishData(false);
                            }
                        }
                    }

                    @Override
                    public void onNetworkError(String requested, String msg) {
                        publishData(false);
                    }
                }, params, Request.Method.POST, "https://shop.example/svc/wsv2/order/history", false);
    }

    /**
     * Parse order history data.
     */

    private void onParseOrderHistory(String response) throws Exception {


        // Gson returns null for an empty body, which leads to the error view. STATUS must equal
        // SUCCESS exactly, case included, so {"STATUS":"success"} shows the error view. A missing
        // STATUS throws here, and the caller turns that into the error view too.
        orderHistory = new Gson().fromJson(response, OrderHistory.class);
        if (orderHistory == null) {
            publishData(false);
        } else if (orderHistory.getSTATUS().equals("SUCCESS")) {
            if (orderHistory.getDATA() != null
                    && orderHistory.getDATA().getOrder() != null
                    && orderHistory.getDATA().getOrder() != null
                    && orderHistory.getDATA().getOrder().size() != 0) {
                publishData(true);
            } else {
                publishData(false);
            }
        } else {
            publishData(false);
        }


    }

    /**
     * true shows the list from orderHistory; false puts the no-orders view, with its retry, into
     * lnrRoot.
     */
    private void publishData(boolean status) {

        if (status) {
            hideAlterView();
            setOrdeListAdapter();
        } else {
            setAlterView();
        }

    }
}
