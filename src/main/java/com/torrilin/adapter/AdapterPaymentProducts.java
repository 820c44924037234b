/*
 * Shows the basket's products on the payment screen as product rows followed by one summary
 * footer. Positions below basketProducts.size() bind product rows from row_basket_products, with
 * the remove control and the down arrow hidden. The final extra position binds
 * row_footer_product_list. getCost and getQuantity compute the footer's total and item count from
 * the same list on each bind, so the footer reflects the list's contents at that moment.
 */
package com.torrilin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.common.BasketSingleton;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

public class AdapterPaymentProducts extends BaseRecyclerView {

    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private Context context;
    private ArrayList<BasketSingleton.BasketProduct> basketProducts;
    View itemLayoutView;

    public AdapterPaymentProducts(Context context, ArrayList<BasketSingleton.BasketProduct> basketProducts) {
        this.context = context;
        this.basketProducts = basketProducts;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null for any view type other than the two declared constants.
        BaseViewHolder holder = null;

        if (viewType == TYPE_CONTENT) {
            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_basket_products, null);
            holder = new MyViewHolder(itemLayoutView);
        } else if (viewType == TYPE_FOOTER) {
            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_footer_product_list, null);
            holder = new FooterViewHolder(itemLayoutView);

        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < basketProducts.size()) {
            return TYPE_CONTENT;
        } else {
            return TYPE_FOOTER;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder vHolder, int position) {
        super.onBindViewHolder(vHolder, position);
        if (position < basketProducts.size()) {
            final MyViewHolder viewHolder = (MyViewHolder) vHolder;
            viewHolder.txtRemoveProduct.setVisibility(View.GONE);
            // Unparseable or zero quantities display as 1, the same rule getQuantity uses when
            // counting.
            int quantity = 1;
            try {
                quantity = Integer.parseInt(basketProducts.get(position).getQuantity());
            } catch (NumberFormatException e) {
                e.printStackTrace();

            }

            if (quantity == 0) {
                quantity = 1;
            }

            viewHolder.txtProductName.setText(basketProducts.get(position).getProductName());
            // Prices are shown with two decimals in Locale.US, so "4" becomes "4.00 KWD"; a
            // non-numeric price is shown as its raw string instead.
            try {
                viewHolder.txtCost.setText(String.format(Locale.US, "%.2f", Double.parseDouble(basketProducts.get(position).getProductPrice())) + " KWD");
            } catch (NumberFormatException e) {
                e.printStackTrace();
                viewHolder.txtCost.setText(basketProducts.get(position).getProductPrice() + " KWD");
            }
            viewHolder.imgDownArrow.setVisibility(View.GONE);
            viewHolder.txtQty.setText(context.getResources().getString(R.string.quantity) + ": " + quantity);
            // The spinner is shown before loading and hidden in both callbacks, so it clears
            // whether the thumbnail loads or fails.
            viewHolder.pbWait.setVisibility(View.VISIBLE);
            Picasso.with(context).load(basketProducts.get(position).getProductThumbImage()).into(viewHolder.imgProductThumb, new Callback() {
                @Override
                public void onSuccess() {
                    viewHolder.pbWait.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    viewHolder.pbWait.setVisibility(View.GONE);
                }
            });
        } else {
            // No delivery charge is added to this total; with prices "1.5" and "2", the footer
            // reads "3.50 KWD".
            final FooterViewHolder fHolder = (FooterViewHolder) vHolder;
            fHolder.txtTotalCost.setText(String.format(Locale.US, "%.2f", getCost()) + " KWD");

            fHolder.txtTotalQuantity.setText(getQuantity() + " ITEMS");

        }

    }

    /**
     * The extra slot is the footer, which is present even when the basket is empty.
     */
    @Override
    public int getItemCount() {
        return basketProducts.size() + 1;
    }

    /**
     * Sums the parsed price strings only. A price that throws while parsing, including a null one,
     * is skipped so the remaining products still count.
     */
    public double getCost() {
        double cost = 0;
        for (int i = 0; i < basketProducts.size(); i++) {

            int quantity = 1;

            try {
                quantity = Integer.parseInt(basketProducts.get(i).getQuantity());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            try {
                cost = cost + Double.parseDouble(basketProducts.get(i).getProductPrice());
            } catch (Exception e) {
            }
        }
        return cost;
    }

    /**
     * Adds up the quantity strings, counting 0 as one item and skipping unparseable ones, so "3",
     * "0" and "abc" give 4.
     */
    public int getQuantity() {
        int qty = 0;
        for (int i = 0; i < basketProducts.size(); i++) {
            try {
                if (Integer.parseInt(basketProducts.get(i).getQuantity()) == 0) {
                    qty++;
                } else {
                    qty = qty + Integer.parseInt(basketProducts.get(i).getQuantity());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return qty;
    }

    public class FooterViewHolder extends BaseViewHolder {
        private TextView txtTotalCost, txtTotalQuantity;

        public FooterViewHolder(View view) {
            super(view);
            findViews();
        }

        public void findViews() {
            txtTotalCost = (TextView) links(R.id.txt_total_cost);
            txtTotalQuantity = (TextView) links(R.id.txt_total_quantity);
        }
    }

    /**
     * Views are resolved in field initializers, which run right after super(view) returns.
     */
    public class MyViewHolder extends BaseViewHolder {
        private ImageView imgProductThumb = (ImageView) links(R.id.img_product_thumb);
        private TextView txtProductName = (TextView) links(R.id.txt_product_name);
        private TextView txtRemoveProduct = (TextView) links(R.id.txt_remove_product);
        private TextView txtCost = (TextView) links(R.id.txt_cost);
        private ImageView imgDownArrow = (ImageView) links(R.id.img_down_arrow);
        private TextView txtQty = (TextView) links(R.id.txt_qty);
        private ProgressBar pbWait = (ProgressBar) links(R.id.pb_wait);


        public MyViewHolder(View view) {
            super(view);

        }

    }
}
