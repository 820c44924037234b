/*
 * Sends a reorder request for one order id with a POST request and shows a loading view, then a
 * retry view, in lnrRoot. Callers set the id through the chainable setOrderId before the request
 * is made, since it is the only parameter sent. getReorderList shows the loading view first. A
 * response handled without an exception hides lnrRoot, while a network error or any exception from
 * handling the response shows the retry view, whose Retry repeats the request.
 */
package com.torrilin.fragment.order;

import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.torrilin.R;
import com.torrilin.common.BaseFragment;
import com.torrilin.common.ErrorHandler;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;

import java.util.HashMap;

public class FragmentReorder extends BaseFragment {

    public FragmentReorder() {
        setContentView(R.layout.fragment_fragment_reorder, true);
    }

    private String orderId;

    /**
     * Returns this so the call can follow the constructor directly, as in new
     * FragmentReorder().setOrderId(id).
     */
    public FragmentReorder setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    @Override
    public void initVariable() {

    }

    /**
     * Holds the loading and retry views; bound in initView.
     */
    LinearLayout lnrRoot;

    @Override
    public void initView() {
        lnrRoot = links(R.id.lnr_root);
        if (isAlreadyLoaded) {

        }
    }

    /**
     * Shows an empty message with a Retry that sends the same reorder request again.
     */
    private void setAlterView() {
        new ErrorHandler(getActivity(), lnrRoot, "")
                .setAppErrorListener(new ErrorHandler.AppErrorListener() {
                    @Override
                    public void Retry() {
                        getReorderList();
                    }
                }).setView();
    }

    private void setAlterLoadingView() {
        new ErrorHandler(getActivity(), lnrRoot, "").setLoadingView();
    }

    private void dismisAlterLayot() {
        // Hides lnrRoot without removing its child views; the null check covers a response
        // arriving before initView binds it.
        if (lnrRoot != null) {
            lnrRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public void addAdapter() {

    }

    @Override
    public void loadData() {

    }

    private void getReorderList() {
        HashMap<String, String> params = new HashMap<>();
        // A null orderId is still stored in the map under the orderId key.
        params.put("orderId", orderId);
        setAlterLoadingView();
        new NetworkManager().JsonRequest(getActivity(), new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested_service, Object response) {
                // dismisAlterLayot runs only when parsing returns normally. A null response makes
                // response.toString() throw first, so that case lands in the catch and shows the
                // retry view.
                try {
                    onParseReorderList(response.toString());
                    dismisAlterLayot();
                } catch (Exception e) {
                    e.printStackTrace();
                    setAlterView();
                }
            }

            @Override
            public void onNetworkError(String requested_service, String msg) {
                setAlterView();
            }
        }, params, Request.Method.POST, "https://shop.example/app/wsv2/order/reorder", false);
    }

    private void onParseReorderList(String response) throws Exception {
        // Only a null body shows the retry view here; any other body is accepted as it is.
        if (response == null) {
            setAlterView();
        }
    }
}
