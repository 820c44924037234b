/*
 * Lists the user's delivery addresses in a RecyclerView. Each row joins the non-blank address
 * lines and the city into one string. Edit opens ActivityAddNewAddress in edit mode with the row's
 * Address. Delete posts the address id to remove_address, and only when the server answers SUCCESS
 * does the adapter drop the item, refresh itself and notify the listener. The server's MESSAGE is
 * shown as a toast in either case.
 */
package com.torrilin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.torrilin.R;
import com.torrilin.activity.ActivityAddNewAddress;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.models.AddressRoot;
import com.torrilin.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The user's delivery addresses, each with Edit and Delete. Edit opens the address editor; Delete
 * removes the address on the server.
 */
public class AdapterAddressList extends BaseRecyclerView {

    /**
     * The constructor stores the caller's list itself, so a removal in removeAddress also changes
     * that list.
     */
    private ArrayList<AddressRoot.Address> addresses;
    private EditDeleteListener editDeleteListener;

    /**
     * onEdit receives the row's position after the editor has been started. onDelete is called
     * only after the server has confirmed a deletion and the list has been updated.
     */
    public interface EditDeleteListener {
        void onEdit(int position);

        void onDelete();
    }

    public AdapterAddressList(Context context, ArrayList<AddressRoot.Address> addresses) {
        // context and inflater are fields inherited from BaseRecyclerView, and they are set here
        // before any binding uses them.
        this.context = context;
        this.addresses = addresses;
        inflater = LayoutInflater.from(context);
    }

    public void setEditDeleteListener(EditDeleteListener editDeleteListener) {
        this.editDeleteListener = editDeleteListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(inflater.inflate(R.layout.row_address, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final AddressRoot.Address address = addresses.get(position);
        TextView txtAddressTitle = (TextView) holder.links(R.id.txt_address_title);
        TextView txtAddress = (TextView) holder.links(R.id.txt_address);
        TextView txtEdit = (TextView) holder.links(R.id.txt_edit);
        TextView txtDelete = (TextView) holder.links(R.id.txt_delete);

        txtAddressTitle.setText(address.getVTitle());
        // Skips null and whitespace-only parts and puts ", " only between kept parts. For example,
        // "Block 4", null, "  ", "Street 12" and "Salmiya" become "Block 4, Street 12, Salmiya".
        StringBuilder builder = new StringBuilder();
        String[] lines = {address.getAddressLine1(), address.getAddressLine2(), address.getAddressLine3(), address.getAddressLine4(), address.getCityName()};
        for (String line : lines) {
            if (line != null && line.trim().length() > 0) {
                builder.append(builder.length() > 0 ? ", " : "").append(line);
            }
        }
        txtAddress.setText(builder.toString());

        txtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityAddNewAddress.class);
                // The editor receives the row's Address object together with EditMode true.
                intent.putExtra("Address", address);
                intent.putExtra("EditMode", true);
                context.startActivity(intent);
                if (editDeleteListener != null) {
                    // position is captured at bind time. notifyDataSetChanged after a deletion
                    // rebinds the rows, so the captured positions stay current.
                    editDeleteListener.onEdit(position);
                }
            }
        });
        txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeAddress(address);
            }
        });
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    /**
     * Posts addressId to remove_address and changes the list only after a SUCCESS answer.
     */
    private void removeAddress(final AddressRoot.Address address) {
        HashMap<String, String> params = new HashMap<>();
        params.put("addressId", address.getAddressId());
        new NetworkManager().JsonRequest(context, new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested, Object response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    if (jsonObject.getString("STATUS").equals("SUCCESS")) {
                        // remove(Object) removes the first element equal to this address.
                        addresses.remove(address);
                        notifyDataSetChanged();
                        if (editDeleteListener != null) {
                            editDeleteListener.onDelete();
                        }
                    }
                    // The MESSAGE is shown on success and on failure alike. A missing MESSAGE
                    // throws into the catch below.
                    Utility.showToast(context, jsonObject.getString("MESSAGE"));
                } catch (Exception e) {
                    e.printStackTrace();
                    // When parsing fails, the list stays as it was.
                    Utility.showToast(context, context.getString(R.string.error_parse));
                }
            }

            @Override
            public void onNetworkError(String requested, String msg) {
                Utility.showToast(context, msg);
            }
        }, params, Request.Method.POST, "https://shop.example/app/wsv2/user/remove_address");
    }
}
