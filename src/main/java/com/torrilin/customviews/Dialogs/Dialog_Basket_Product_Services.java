/*
 * Shows the services in the basket in a non-cancelable list dialog, with their summed price. The
 * Activity constructor builds the dialog and wires the close icon. Which constructor runs depends
 * on the declared type of the argument, so a reference typed as Context picks the other one even
 * when it holds an Activity. setBasketServices then fills the list and the total, and showDialog
 * displays it.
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
import com.torrilin.adapter.AdapterBasketServices;
import com.torrilin.common.AppLinearLayoutManager;
import com.torrilin.common.BasketSingleton;

import java.util.ArrayList;
import java.util.Locale;

public class Dialog_Basket_Product_Services {


    Context context;
    Dialog dialog;
    RecyclerView rcv_service;
    ArrayList<BasketSingleton.BasketServices> basketServices;
    ImageView imgMenuClose;
    TextView txtTotalCost;

    /**
     * This overload never builds a dialog, so showDialog does nothing and setBasketServices throws
     * when it reaches txtTotalCost.
     */
    public Dialog_Basket_Product_Services(Context context) {
        this.context = context;
    }

    public Dialog_Basket_Product_Services(Activity context) {
        this.context = context;
        setDialog(context);
    }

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
        imgMenuClose = (ImageView) dialog.findViewById(R.id.img_menu_close);
        txtTotalCost = (TextView) dialog.findViewById(R.id.txt_total_cost);
        imgMenuClose.setOnClickListener(new MyListener());

    }

    /**
     * Shared click handler that dismisses only when the click comes from the close icon.
     */
    class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == imgMenuClose) {

                dismissDialog();
            }

        }
    }

    /**
     * The list must be non-null: prepare skips a null list, but setTotalCost reads its size.
     */
    public void setBasketServices(ArrayList<BasketSingleton.BasketServices> basketServices) {
        this.basketServices = basketServices;
        prepare();
        setTotalCost();
    }

    public void setTotalCost() {
        double price = 0;
        for (int i = 0; i < basketServices.size(); i++) {
            try {
                // Prices that are null or fail to parse are skipped. For example "1.5", "abc", "2"
                // gives 3.50 KWD, and an empty list gives 0.00 KWD.
                price = price + (Double.parseDouble(basketServices.get(i).getServicePrice()));

            } catch (Exception e) {

            }
        }
        try {
            // Locale.US keeps a dot as the decimal separator whatever the device locale. The
            // fallback uses the default locale and drops the space before KWD.
            txtTotalCost.setText(String.format(Locale.US,"%.2f", price) + " KWD");
        } catch (Exception e) {
            txtTotalCost.setText(String.format("%.2f", price) + "KWD");
            e.printStackTrace();
        }
    }

    private void prepare() {
        if (basketServices != null) {
            // An empty list leaves the RecyclerView without an adapter.
            if (basketServices.size() != 0) {
                rcv_service.setLayoutManager(new AppLinearLayoutManager(context));
                AdapterBasketServices adapter_basket_services = new AdapterBasketServices(context, basketServices);
                rcv_service.setAdapter(adapter_basket_services);
            }
        }


    }

    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

        }
    }

}
