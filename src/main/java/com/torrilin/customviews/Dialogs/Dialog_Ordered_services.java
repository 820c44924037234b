/*
 * Builds a non-cancelable, untitled dialog on the basket-services layout to show a past order's
 * services, with a close icon that dismisses it. Only the Activity constructor creates the dialog.
 * The Context constructor just stores the context, so showDialog and dismissDialog then do
 * nothing. Which overload runs follows the declared argument type, so a Context-typed reference
 * holding an Activity still gets no dialog. setOrderServices stores the list it is given.
 */
package com.torrilin.customviews.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.ordermodel.OrderHistory;

import java.util.ArrayList;

public class Dialog_Ordered_services {


    Context context;
    Dialog dialog;
    RecyclerView rcv_service;
    ArrayList<OrderHistory.OrderService> orderServices;
    ImageView img_menu_close;
    TextView txt_total_cost;

    public Dialog_Ordered_services(Context context) {
        this.context = context;
    }

    public Dialog_Ordered_services(Activity context) {
        this.context = context;
        setDialog(context);
    }

    /**
     * Returns the same Dialog on later calls and ignores the argument once one exists.
     */
    public Dialog getDialog(Activity context) {
        if (dialog == null) {
            dialog = new Dialog(context);
        }
        return dialog;
    }

    private void setDialog(Activity context) {
        Dialog dialog = getDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_basket_services);
        rcv_service = (RecyclerView) dialog.findViewById(R.id.rcv_services);
        img_menu_close = (ImageView) dialog.findViewById(R.id.img_menu_close);
        txt_total_cost = (TextView) dialog.findViewById(R.id.txt_total_cost);
        img_menu_close.setOnClickListener(new MyListener());

    }

    class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == img_menu_close) {

                dismissDialog();
            }

        }
    }

    public void setOrderServices(ArrayList<OrderHistory.OrderService> orderServices) {
        this.orderServices = orderServices;
        prepare();
    }


    private void prepare() {
        if (orderServices != null) {
            if (orderServices.size() == 0) {

            }
        }


    }

    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Does nothing when no dialog was built or it is not showing.
     */
    public void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

        }
    }

}
