/*
 * Lists the services in the basket, showing each service's name and price as text. getItemViewType
 * sends positions below the list size to service rows from row_product_service, and any later
 * position to a footer from layout_footer_price. Binding a footer shows the summed prices. It also
 * wires the footer's add-to-basket button through ViewListener, whose click calls onBasket to open
 * ActivityBasketNew.
 */
package com.torrilin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.activity.ActivityBasketNew;
import com.torrilin.common.BasketSingleton;

import java.util.ArrayList;

public class AdapterOrdersService extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    private ArrayList<BasketSingleton.BasketServices> basketServices;
    View itemLayoutView;

    public static final int TYPE_OTHER = 0;
    public static final int TYPE_FOOTER = 1;

    public class ViewHolderFooter extends RecyclerView.ViewHolder {
        private TextView txtTotalPrice;
        private Button btnAddBasket;
        private EditText edtNote;

        public ViewHolderFooter(View itemLayoutView) {
            super(itemLayoutView);
            edtNote = (EditText) itemLayoutView.findViewById(R.id.edt_note);
            txtTotalPrice = (TextView) itemLayoutView.findViewById(R.id.txt_total_price);
            btnAddBasket = (Button) itemLayoutView.findViewById(R.id.btn_add_basket);
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtServiceName;
        public TextView txtServicePrice;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txtServiceName = (TextView) itemLayoutView.findViewById(R.id.txt_service_name);
            txtServicePrice = (TextView) itemLayoutView.findViewById(R.id.txt_service_price);
        }
    }

    public AdapterOrdersService(Context context, ArrayList<BasketSingleton.BasketServices> basketServices) {
        this.context = context;
        this.basketServices = basketServices;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // itemLayoutView is overwritten on each call, so it only ever holds the most recently
        // inflated row.
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_FOOTER) {
            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_price, null);
            viewHolder = new ViewHolderFooter(itemLayoutView);
        } else {
            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_service, null);
            viewHolder = new ViewHolder(itemLayoutView);
        }
        return viewHolder;

    }

    @Override

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (position < basketServices.size()) {
            ViewHolder vHolder = ((ViewHolder) viewHolder);
            vHolder.txtServiceName.setText(basketServices.get(position).getServiceName());
            // The price string is shown unformatted, exactly as stored.
            vHolder.txtServicePrice.setText(basketServices.get(position).getServicePrice());

        } else {
            // Sums every service price with Double.parseDouble and prints the raw double, so
            // prices "2.5" and "1" display as "3.5".
            double priceServices = 0;
            for (int i = 0; i < basketServices.size(); i++) {
                priceServices = priceServices + Double.parseDouble(basketServices.get(i).getServicePrice());
            }
            ViewHolderFooter footerHolder = (ViewHolderFooter) viewHolder;
            footerHolder.txtTotalPrice.setText("" + priceServices);
            // A fresh ViewListener is made on each footer bind and replaces any click listener the
            // button had before.
            ViewListener viewListener = new ViewListener(position, footerHolder.btnAddBasket);
            viewListener.setListener();
        }

    }

    /**
     * Pairs a view with an adapter position so that the click handler can pass the position on to
     * onBasket.
     */
    public class ViewListener {


        int position;
        View view;

        public ViewListener(int position, View view) {
            this.position = position;
            this.view = view;
        }

        public void setListener() {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is attached to the same view it compares against, so this check
                    // passes for clicks on that button.
                    if (view.getId() == ViewListener.this.view.getId()) {
                        onBasket(position);
                    }
                }
            });
        }
    }

    /**
     * The position is not used; the basket screen opens the same way for every call.
     */
    public void onBasket(int position) {
        context.startActivity(new Intent(context, ActivityBasketNew.class));
    }

    @Override
    public int getItemViewType(int position) {
        if (position < basketServices.size()) {
            return TYPE_OTHER;
        } else {
            return TYPE_FOOTER;
        }
    }

    @Override
    public int getItemCount() {
        return basketServices.size();
    }

}
