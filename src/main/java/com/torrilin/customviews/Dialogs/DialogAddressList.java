/*
 * A no-title address picker dialog. The Activity constructor inflates the layout and wires the
 * close and new-address controls, setAddresses supplies the data, and prepare fills the list and
 * shows the dialog. Each address becomes one multi-line text row. Tapping a row passes its
 * position to the registered AddressItemListener before the dialog closes. The new-address text
 * closes the dialog and opens the add-address activity. setAddresses must come before prepare,
 * which iterates the list.
 */
package com.torrilin.customviews.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.activity.ActivityAddNewAddress;
import com.torrilin.models.AddressRoot;

import java.util.ArrayList;
import java.util.List;

public class DialogAddressList {

    Context context;
    Dialog dialog;

    AddressItemListener addressItemListener;

    private ImageView imgClose;
    private TextView txtTitleAddress;
    private ListView lvAddress;
    private TextView txtNewAddress;

    private ArrayList<AddressRoot.Address> addresses;


    /**
     * This constructor builds no dialog, so showDialog and dismissDialog do nothing on such an
     * instance.
     */
    public DialogAddressList(Context context) {
        this.context = context;
    }

    public DialogAddressList(Activity activity) {
        this.context = activity;
        setDialog(activity);
    }

    public void setAddressItemListener(AddressItemListener addressItemListener) {
        this.addressItemListener = addressItemListener;
    }

    /**
     * Creates the Dialog lazily on the first call and returns that same instance on later calls,
     * so setDialog configures the dialog held in the field.
     */
    public Dialog getDialog(Activity activity) {
        if (dialog == null) {
            dialog = new Dialog(activity);
        }
        return dialog;
    }

    public void setAddresses(ArrayList<AddressRoot.Address> addresses) {
        this.addresses = addresses;
    }

    private void setDialog(Activity activity) {

        Dialog dialog = getDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.dialog_address);
        findViews(dialog);
    }

    private void findViews(final Dialog dialog) {
        txtTitleAddress = (TextView) dialog.findViewById(R.id.txt_title_address);
        imgClose = (ImageView) dialog.findViewById(R.id.img_close);
        lvAddress = (ListView) dialog.findViewById(R.id.lv_address);
        txtNewAddress = (TextView) dialog.findViewById(R.id.txt_new_address);

        txtTitleAddress.setText(context.getString(R.string.title_address));

        txtNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                context.startActivity(new Intent(context, ActivityAddNewAddress.class));
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured parameter is the same object as the dialog field, so this matches
                // dismissDialog.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    public void prepare() {
        final List<String> list = new ArrayList<>();

        for (int i = 0; i < addresses.size(); i++) {
            StringBuilder addressel = new StringBuilder();
            addressel.append(addresses.get(i).getAddressLine1());
            addressel.append(System.getProperty("line.separator"));
            addressel.append(addresses.get(i).getAddressLine2());
            addressel.append(System.getProperty("line.separator"));
            if (addresses.get(i).getAddressLine3() != null && addresses.get(i).getAddressLine3().trim().length() > 0) {
                addressel.append(addresses.get(i).getAddressLine3());
                addressel.append(System.getProperty("line.separator"));
            }
            addressel.append(addresses.get(i).getAddressLine4());
            addressel.append(System.getProperty("line.separator"));



            String data = addresses.get(i).getAddressLine1() + " " + addresses.get(i).getAddressLine2() + " " + addresses.get(i).getAddressLine3();
            list.add(addressel.toString());
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, list);
        lvAddress.setAdapter(dataAdapter);

        lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are added in list order, so position is also the index into the addresses
                // list, and the listener can look the address up there.
                if (addressItemListener != null) {
                    addressItemListener.onSelectAddress(position);
                }
                dismissDialog();
            }
        });
        // prepare ends by showing the dialog, so the caller does not need a separate showDialog
        // call.
        showDialog();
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
        }
    }

    public interface AddressItemListener {
        void onSelectAddress(int position);

    }

}
