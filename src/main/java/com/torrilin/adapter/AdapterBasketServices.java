/*
 * Lists selected services by name and by price formatted in KWD. Positions at or beyond the list
 * size map to a footer type that shows the summed price, a note field and a button that opens the
 * basket screen. getItemViewType and onBindViewHolder both split rows at basketServices.size().
 * The footer's click handling is wired through a new ViewListener on each bind.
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
import java.util.Locale;

public class AdapterBasketServices extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_FOOTER = 1;
    /**
     * This shared field is reassigned by every onCreateViewHolder call; each holder keeps its own
     * reference, so only the last inflated view stays here.
     */
    View itemLayoutView;
    private ArrayList<BasketSingleton.BasketServices> basketServices;
    Context context;

    public AdapterBasketServices(Context context, ArrayList<BasketSingleton.BasketServices> basketServices) {
        this.context = context;
        this.basketServices = basketServices;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        if (viewType == TYPE_FOOTER) {
            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_price, null);
            viewHolder = new ViewHolderFooter(itemLayoutView);
        } else {
            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_selected_services, null);

            viewHolder = new ViewHolder(itemLayoutView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        double cost;

        // Same split as getItemViewType: a position below the list size is a service row, and any
        // other position is the footer.
        if (position < basketServices.size()) {

            final ViewHolder holder = (ViewHolder) viewHolder;

            (holder).txtServiceName.setText(basketServices.get(position).getServiceName());

            // Prices are parsed without a catch, so a non-numeric service price throws
            // NumberFormatException during bind.
            cost = Double.parseDouble(basketServices.get(position).getServicePrice());
            try {
                (holder).txtServicePrice.setText(String.format(Locale.US, "%.2f", cost) + " KWD");
            } catch (Exception e) {
                (holder).txtServicePrice.setText(String.format("%.2f", cost) + "KWD");
                e.printStackTrace();
            }
        } else {
            // Sums every service price at bind time; for example, 2.5 and 3 give 5.50 KWD.
            double totalPrice = 0d;

            for (int i = 0; i < basketServices.size(); i++) {
                totalPrice = totalPrice + Double.parseDouble(basketServices.get(i).getServicePrice());
            }

            ViewHolderFooter holder = (ViewHolderFooter) viewHolder;

            holder.txtTotalPrice.setText(String.format(Locale.US, "%.2f", (totalPrice)) + " KWD");

            // A new listener object is created on each bind and replaces the button's previous
            // click listener.
            ViewListener viewListener = new ViewListener((position), holder.btnAddBasket);
            viewListener.setListener();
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

    public void onBasket(int position) {
        context.startActivity(new Intent(context, ActivityBasketNew.class));
    }

    /**
     * Pairs a view with a position and installs a click listener that opens the basket screen when
     * that view is clicked.
     */
    public class ViewListener {

        View view;
        int position;

        public ViewListener(int position, View view) {
            this.position = position;
            this.view = view;

        }

        public void setListener() {

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (v.getId() == view.getId()) {
                        onBasket(position);
                    }
                }
            });
        }
    }


    public class ViewHolderFooter extends RecyclerView.ViewHolder {

        private EditText edtNote;
        private TextView txtTotalPrice;
        private Button btnAddBasket;

        public ViewHolderFooter(View itemLayoutView) {
            super(itemLayoutView);
            edtNote = (EditText) itemLayoutView.findViewById(R.id.edt_note);
            txtTotalPrice = (TextView) itemLayoutView.findViewById(R.id.txt_total_price);
            btnAddBasket = (Button) itemLayoutView.findViewById(R.id.btn_add_basket);
        }
    }

    @Override
    public int getItemViewType(int position) {

        boolean isServiceRow;
        isServiceRow = (position < basketServices.size()) ? true : false;
        return isServiceRow ? TYPE_OTHER : TYPE_FOOTER;

    }

    @Override
    public int getItemCount() {
        return basketServices.size();
    }
}
