/*
 * Shows a small untitled dialog with one service's name and price. The constructor builds it at
 * once, so context must be an Activity or the cast throws ClassCastException. The text is then
 * bound from the values passed in. The dialog is not cancelable, so back presses and outside taps
 * do nothing, and it closes only through the close icon or dismissDialog.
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

public class DialogSingleService {

    private Context context;
    Dialog dialog;
    TextView txt_service_name, txt_service_cost;
    ImageView img_menu_close;

    private String serviceName;
    private String servicePrice;

    public DialogSingleService(Context context, String serviceName, String servicePrice) {
        this.context = context;
        this.serviceName = serviceName;
        this.servicePrice = servicePrice;
        setDialog((Activity) context);
    }

    /**
     * Creates the Dialog on the first call and returns the same one afterwards, ignoring the
     * argument.
     */
    public Dialog getDialog(Activity context) {
        if (dialog == null) {
            dialog = new Dialog(context);
        }
        return dialog;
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

    private void setDialog(Activity context) {
        Dialog dialog = getDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.row_single_service);
        img_menu_close = (ImageView) dialog.findViewById(R.id.img_menu_close);
        txt_service_name = (TextView) dialog.findViewById(R.id.txt_service_name);
        txt_service_cost = (TextView) dialog.findViewById(R.id.txt_service_cost);
        bindData();

        img_menu_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    private void bindData() {
        txt_service_name.setText(serviceName);
        txt_service_cost.setText(servicePrice);
    }

}
