/*
 * A no-title dialog that summarises an order's id, delivery charge, discount and subtotal, each
 * passed as a string. The constructor stores the values and builds the dialog at once. getDialog
 * creates it, findViews looks up the text views, bindData fills them, and the close icon dismisses
 * it. showDialog must still be called to display it.
 */
package com.torrilin.customviews.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrilin.R;

public class DialogOrderCharge {

    Context context;
    Dialog dialog;
    private ImageView imgMenuClose;
    private TextView txtDeliveryCost, txtDiscountCost, txtSubTotalCost, txtOrderId;
    TextView txt_service_name;
    TextView txt_service_cost;
    private String mDeliveryCharge, mDiscountAcmount, mSubTotal, mOrderId;

    /**
     * The context is cast to Activity, so passing any other Context throws a ClassCastException.
     */
    public DialogOrderCharge(Context context, String deliveryCharge, String discountAcmount,String subTotal,String orderId) {
        this.context = context;
        this.mOrderId = orderId;
        this.mDeliveryCharge = deliveryCharge;
        this.mDiscountAcmount = discountAcmount;
        this.mSubTotal = subTotal;
        setDialog((Activity) context);
    }

    public Dialog getDialog(Activity activity) {
        if (dialog == null) {
            dialog = new Dialog(activity);
        }
        return dialog;
    }

    public void showDialog() {

        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Reads the dialog field rather than taking a parameter, so getDialog must already have run,
     * as setDialog ensures.
     */
    private void findViews() {

        txtOrderId = (TextView) dialog.findViewById(R.id.txt_order_id);
        imgMenuClose = (ImageView) dialog.findViewById(R.id.img_menu_close);
        txtDeliveryCost = (TextView) dialog.findViewById(R.id.txt_delivery_cost);
        txtDiscountCost = (TextView) dialog.findViewById(R.id.txt_discount_cost);
        txtSubTotalCost = (TextView) dialog.findViewById(R.id.txt_sub_total_cost);
    }

    private void setDialog(Activity activity) {

        Dialog dialog = getDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.dialog_order_charges);
        // findViews must come before bindData, which writes to the views it looks up.
        findViews();
        bindData();
        imgMenuClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    /**
     * Amounts are shown as given with a KWD suffix and no formatting. For example, "1.5" becomes
     * "1.5 KWD", and a null value shows as "null KWD".
     */
    private void bindData() {
        txtDeliveryCost.setText(mDeliveryCharge + " KWD");
        txtDiscountCost.setText(mDiscountAcmount + " KWD");
        txtSubTotalCost.setText(mSubTotal + " KWD");
        txtOrderId.setText(context.getResources().getString(R.string.ORDER) + " " + mOrderId);
    }
}
