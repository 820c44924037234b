/*
 * Lists chosen price-matrix entries as rows of service name and price, and defines a footer layout
 * that shows a total and a button that opens the basket screen. getItemViewType,
 * onCreateViewHolder and onBindViewHolder all split on the list size: positions below it are
 * service rows, and positions at or beyond it get the footer. The footer's button click goes
 * through ViewListener to onBasket, which starts ActivityBasketNew.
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
import com.torrilin.models.DataProduct;

import java.util.ArrayList;

public class AdapterServiceData extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType. onCreateViewHolder picks the layout and holder
     * class from them.
     */
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_FOOTER = 1;
    Context context;
    View itemLayoutView;
    /**
     * Held by reference from the constructor. The same list sets both the row data and the
     * row/footer boundary.
     */
    private ArrayList<DataProduct.PriceMatrix> priceMatrices;

    public AdapterServiceData(Context context, ArrayList<DataProduct.PriceMatrix> priceMatrices){
        this.context = context;
        this.priceMatrices = priceMatrices;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_FOOTER) {
            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_price, null);
            viewHolder = new ViewHolderFooter(itemLayoutView);
        }
        else  {
            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_selected_services, null);
            viewHolder = new ViewHolder(itemLayoutView);

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Uses the same boundary as getItemViewType, so each cast here matches the holder type
        // created for that position.
        if (position<priceMatrices.size()) {
            final ViewHolder holder = (ViewHolder) viewHolder;
            holder.txt_service_name.setText(priceMatrices.get(position).getServiceName());
            holder.txt_service_price.setText(priceMatrices.get(position).getProductPrice());
        }
        else{
            // Each price string is parsed as a double and summed. A non-numeric price throws
            // NumberFormatException. Example: "1.5" and "2" give 3.5, shown as "3.5" because plain
            // string concatenation applies no fixed decimals.
            double totalPrice=0.0;
            for (int i=0;i<priceMatrices.size();i++) {
                totalPrice += Double.parseDouble(priceMatrices.get(i).getProductPrice());
            }
            ViewHolderFooter holder = (ViewHolderFooter) viewHolder;
            holder.txtTotalPrice.setText(""+totalPrice);
            // Wraps the footer's basket button so that a click is routed to onBasket.
            final ViewListener viewListener = new ViewListener(position,holder.btnAddBasket);
                viewListener.setListener();
        }
    }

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
                public void onClick(View v) {
                    // The listener is set only on the stored view, so this id check matches
                    // whenever that button is clicked.
                    if (v.getId() == view.getId())
                        onBasket(position);
                }
            });
        }
    }

    public void onBasket(int position){

        // Opens ActivityBasketNew with no extras. The clicked position is not passed on.
        Intent i = new Intent(context, ActivityBasketNew.class);
        context.startActivity(i);
    }

    @Override
    public int getItemViewType(int position) {
        return (position >= priceMatrices.size()) ? TYPE_FOOTER : TYPE_OTHER;
    }

    public class ViewHolderFooter extends RecyclerView.ViewHolder {
        private TextView txtTotalPrice;
        private EditText edtNote;
        private Button btnAddBasket;

        public ViewHolderFooter(View itemLayoutView) {
            super(itemLayoutView);
            edtNote = (EditText) itemLayoutView.findViewById(R.id.edt_note);
            txtTotalPrice = (TextView) itemLayoutView.findViewById(R.id.txt_total_price);
            btnAddBasket = (Button) itemLayoutView.findViewById(R.id.btn_add_basket);
        }
}

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_service_name,txt_service_price;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txt_service_name = (TextView) itemLayoutView.findViewById(R.id.txt_service_name);
            txt_service_price = (TextView) itemLayoutView.findViewById(R.id.txt_service_price);
        }


    }

    @Override
    public int getItemCount() {
        // One row per price-matrix entry.
        return priceMatrices.size();
    }
}
