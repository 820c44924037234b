/*
 * Shows a product's price-matrix entries in a non-cancelable dialog on the basket-services layout,
 * with their sum in the total field. The Activity constructor builds the dialog and its close
 * handler, while the Context constructor builds nothing. Which overload runs depends on the
 * argument's declared type. setPriceMatrices fills the list and then the total, so it must follow
 * construction through the Activity constructor.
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
import com.torrilin.adapter.AdapterServiceData;
import com.torrilin.common.AppLinearLayoutManager;
import com.torrilin.models.DataProduct;

import java.util.ArrayList;

public class Dialog_Product_services {


    Context context;
    Dialog dialog;
    RecyclerView rcv_service;
    ArrayList<DataProduct.PriceMatrix> priceMatrices;
    ImageView img_menu_close;
    TextView txt_total_cost;

    public Dialog_Product_services(Context context) {
        this.context = context;
    }

    public Dialog_Product_services(Activity context) {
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

    /**
     * The list must be non-null: prepare accepts null, but setTotalCost does not.
     */
    public void setPriceMatrices(ArrayList<DataProduct.PriceMatrix> priceMatrices) {
        this.priceMatrices = priceMatrices;
        prepare();
        setTotalCost();
    }

    public void setTotalCost() {
        double price = 0;
        // Null or unparseable prices add nothing. For example "10", "x", "5.25" totals 15.25.
        for (int i = 0; i < priceMatrices.size(); i++) {
            try {
                price = price + (Double.parseDouble(priceMatrices.get(i).getProductPrice()));

            } catch (Exception e) {

            }
        }
        // Uses the default locale and adds no currency suffix, so on a device whose locale uses a
        // decimal comma the total shows as 15,25.
        txt_total_cost.setText("" + String.format("%.2f", price));
    }

    private void prepare() {
        if (priceMatrices != null) {
            // An empty list leaves the RecyclerView without an adapter.
            if (priceMatrices.size() == 0) {

            } else {
                rcv_service.setLayoutManager(new AppLinearLayoutManager(context));
                AdapterServiceData adapter_service_data = new AdapterServiceData(context, priceMatrices);
                rcv_service.setAdapter(adapter_service_data);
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
