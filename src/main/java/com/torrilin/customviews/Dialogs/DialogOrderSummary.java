/*
 * Holds a context and lazily creates one Dialog for it. createDialog removes the title, inflates
 * the order-list layout at full screen size, then calls findViews and loadData in that order.
 */
package com.torrilin.customviews.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

import com.torrilin.R;

public class DialogOrderSummary {

    private Context context;
    private Dialog dialog;

    public DialogOrderSummary(Context context){
        this.context=context;

    }

    private void createDialog() {

        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_order_list);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        findViews();
        loadData();

    }

    private void loadData() {

    }

    private void findViews() {

    }
    private Dialog getDialog() {

        if (dialog == null) {
            dialog = new Dialog(context);
        }
        return dialog;

    }
}
