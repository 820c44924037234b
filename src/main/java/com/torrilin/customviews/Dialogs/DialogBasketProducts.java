/*
 * A no-title dialog that lists basket products in a RecyclerView, full width and wrapped to
 * content height. The Activity constructor inflates the layout and wires the close icon through
 * MyListener. setBasketProducts then stores the list, binds it through an AdapterPaymentProducts
 * and runs the price sum. showDialog and dismissDialog both check for a missing dialog.
 */
package com.torrilin.customviews.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.torrilin.R;
import com.torrilin.adapter.AdapterPaymentProducts;
import com.torrilin.common.AppLinearLayoutManager;
import com.torrilin.common.BasketSingleton;

import java.util.ArrayList;

public class DialogBasketProducts {

    Context context;
    Dialog dialog;

    RecyclerView rcv_products;
    ArrayList<BasketSingleton.BasketProduct> basketProducts;
    ImageView img_menu_close;

    /**
     * This constructor builds no dialog, so showDialog does nothing on such an instance.
     */
    public DialogBasketProducts(Context context) {
        this.context = context;
    }

    public DialogBasketProducts(Activity activity) {
        this.context = activity;
        setDialog(activity);
    }

    public Dialog getDialog(Activity activity) {
        if (dialog == null) {
            dialog = new Dialog(activity);
        }
        return dialog;
    }

    private void setDialog(Activity activity) {

        Dialog dialog = getDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.dialog_products);
        // The size is applied to the window after setContentView, so the dialog spans the screen
        // width while its height follows its content.
        Window window = dialog.getWindow();
        window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        rcv_products = (RecyclerView) dialog.findViewById(R.id.rcv_products);
        img_menu_close = (ImageView) dialog.findViewById(R.id.img_menu_close);
        img_menu_close.setOnClickListener(new MyListener());
    }

    public void setBasketProducts(ArrayList<BasketSingleton.BasketProduct> basketProducts) {
        this.basketProducts = basketProducts;
        prepare();
        setTotalCost();
    }

    /**
     * Parses each product price as a double and adds it to the sum. A price that throws on
     * parsing, such as a null or a non-numeric string, is skipped.
     */
    public void setTotalCost() {
        double totalCost = 0;
        for (int i = 0; i < basketProducts.size(); i++) {
            try {
                totalCost = totalCost + Double.parseDouble(basketProducts.get(i).getProductPrice());
            } catch (Exception e) {

            }
        }
    }

    private void prepare() {
        // A null or empty list returns early and attaches no adapter, so an adapter bound by an
        // earlier call stays in place.
        if (basketProducts == null || basketProducts.size() == 0) {
            return;
        }
        rcv_products.setLayoutManager(new AppLinearLayoutManager(context));
        AdapterPaymentProducts adapter_all_product = new AdapterPaymentProducts(context, basketProducts);
        rcv_products.setAdapter(adapter_all_product);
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

    class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The identity check against the close icon means only that view dismisses the dialog,
            // even if this listener is attached to others.
            if (v == img_menu_close) {
                dismissDialog();
            }
        }
    }


}
