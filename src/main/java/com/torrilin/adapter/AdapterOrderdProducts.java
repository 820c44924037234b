/*
 * Shows the products of one past order as a list, followed by a single summary row. Positions
 * below products.size() are product rows built from row_basket_products. The one extra position at
 * the end is the footer, built from row_footer_total_calc. The delivery charge is parsed once in
 * the constructor into dCharge, and both getCost and the footer reuse it; the footer's quantity,
 * discount and total come straight from the selectedOrder strings. onCreateViewHolder stores each
 * inflated view in itemLayoutView before building the holder, and MyViewHolder reads that field
 * while it is being constructed.
 */
package com.torrilin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.ordermodel.OrderHistory;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

public class AdapterOrderdProducts extends BaseRecyclerView {

    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    Context context;
    OrderHistory.Order selectedOrder;
    ArrayList<OrderHistory.OrderProduct> products;
    View itemLayoutView;

    public AdapterOrderdProducts(Context context, ArrayList<OrderHistory.OrderProduct> products, OrderHistory.Order selectedOrder) {
        this.context = context;
        this.products = products;
        this.selectedOrder = selectedOrder;
        // Must run after selectedOrder is assigned, because it reads that order's delivery charge.
        initDelevryCharge();
    }

    /**
     * Delivery charge of selectedOrder, parsed from its string form; it stays 0 when there is no
     * order or the charge string is null.
     */
    double dCharge = 0;

    private void initDelevryCharge() {
        if (selectedOrder != null) {
            String deliverCharge = selectedOrder.getOrderDeliveryCharge();
            if (deliverCharge != null)
                dCharge = Double.parseDouble(deliverCharge);
        }
    }

    /**
     * Adds each product's price string, parsed as a double, and then the delivery charge. For
     * prices "1.500" and "2" with dCharge 0.5, the result is 4.0.
     */
    public double getCost() {
        double cost = 0;
        for (int i = 0; i < products.size(); i++) {

            String productPrice = products.get(i).getProductPrice();
            int quantity = 1;
            try {
                quantity = Integer.parseInt(products.get(i).getQuantity());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Any exception, including the NullPointerException from a null price, skips only this
            // product rather than aborting the whole total.
            try {
                cost = cost + Double.parseDouble(products.get(i).getProductPrice());
            } catch (Exception e) {
            }

        }

        cost = cost + dCharge;
        return cost;
    }

    /**
     * Totals the quantity strings, counting a quantity of 0 as one item and skipping any that
     * don't parse, so "2", "0" and "x" give 3.
     */
    public int getQuantity() {
        int qty = 0;
        for (int i = 0; i < products.size(); i++) {
            try {
                if (Integer.parseInt(products.get(i).getQuantity()) == 0) {
                    qty++;
                } else {
                    qty = qty + Integer.parseInt(products.get(i).getQuantity());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return qty;
    }

    public class FooterViewHolder extends BaseViewHolder {
        private TextView txtTotalCost, txtTotalQuantity, txt_delevry_charge, txt_discount_amount;
        private Button btn_proceed_to_checkout;

        public FooterViewHolder(View view) {
            super(view);
            findViews();
        }

        public void findViews() {
            btn_proceed_to_checkout = (Button) links(R.id.btn_proceed_to_checkout);
            txtTotalCost = (TextView) links(R.id.txt_total_cost);
            txtTotalQuantity = (TextView) links(R.id.txt_total_quantity);
            txt_delevry_charge = (TextView) links(R.id.txt_delevry_charge);
            txt_discount_amount = (TextView) links(R.id.txt_discount_amount);
        }
    }

    /**
     * Every index past the product list maps to the footer; with 3 products, positions 0–2 are
     * product rows and position 3 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < products.size()) {
            return TYPE_CONTENT;
        } else {
            return TYPE_FOOTER;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        BaseViewHolder holder = null;

        // itemLayoutView must be set before the holder is built, because MyViewHolder's field
        // initializers read it.
        if (viewType == TYPE_CONTENT) {
            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_basket_products, null);
            holder = new MyViewHolder(itemLayoutView);
        } else if (viewType == TYPE_FOOTER) {
            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_footer_total_calc, null);
            holder = new FooterViewHolder(itemLayoutView);

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder vHolder, int position) {
        super.onBindViewHolder(vHolder, position);
        if (position < products.size()) {
            final MyViewHolder viewHolder = (MyViewHolder) vHolder;
            viewHolder.txtRemoveProduct.setVisibility(View.GONE);
            // The displayed quantity falls back to 1 when the string doesn't parse or is 0,
            // matching how getQuantity counts such rows.
            int quantity = 1;
            try {
                quantity = Integer.parseInt(products.get(position).getQuantity());
            } catch (NumberFormatException e) {
                e.printStackTrace();

            }

            if (quantity == 0) {
                quantity = 1;
            }

            viewHolder.txtProductName.setText(products.get(position).getProductName());
            // Locale.US keeps a dot as the decimal separator, so a price of "3.5" shows as "3.50
            // KWD".
            viewHolder.txtCost.setText(String.format(Locale.US, "%.2f", Double.parseDouble(products.get(position).getProductPrice())) + " KWD");
            viewHolder.txtQty.setText(context.getResources().getString(R.string.quantity) + " : " + quantity);
            viewHolder.pbWait.setVisibility(View.VISIBLE);
            // The spinner is shown before loading and hidden in both callbacks, so it disappears
            // whether the image loads or fails.
            Picasso.with(context).load(products.get(position).getProductThumbImage()).into(viewHolder.imgProductThumb, new Callback() {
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
            // Footer values come from the order itself, not from getCost or getQuantity; only the
            // delivery charge uses the parsed dCharge.
            FooterViewHolder footerViewHolder = (FooterViewHolder) vHolder;
            footerViewHolder.btn_proceed_to_checkout.setVisibility(View.GONE);
            footerViewHolder.txtTotalQuantity.setText(selectedOrder.getTotalCartQuantity() + " ITEMS");
            footerViewHolder.txt_delevry_charge.setText(String.format(Locale.US, "%.2f", dCharge) + " KWD");
            footerViewHolder.txt_discount_amount.setText(selectedOrder.getOrderDiscountAmount() + " KWD");
            // If the order total isn't numeric, the raw string is shown instead of a two-decimal
            // value.
            try {
                footerViewHolder.txtTotalCost.setText(String.format(Locale.US, "%.2f", Double.parseDouble(selectedOrder.getOrderTotal())) + " KWD");
            } catch (NumberFormatException e) {
                e.printStackTrace();
                footerViewHolder.txtTotalCost.setText(selectedOrder.getOrderTotal() + " KWD");
            }
            footerViewHolder.rootViewHolder.setVisibility(View.GONE);
        }

    }

    /**
     * Fields are resolved in declaration order once super(view) has returned. txtRemoveProduct and
     * txtCost are found on the adapter's itemLayoutView, which is this row only because
     * onCreateViewHolder assigns it just before calling this constructor.
     */
    public class MyViewHolder extends BaseViewHolder {
        private ImageView imgProductThumb = (ImageView) links(R.id.img_product_thumb);
        private TextView txtProductName = (TextView) links(R.id.txt_product_name);
        private TextView txtRemoveProduct = (TextView) itemLayoutView.findViewById(R.id.txt_remove_product);
        private TextView txtCost = (TextView) itemLayoutView.findViewById(R.id.txt_cost);
        private ImageView imgDownArrow = (ImageView) links(R.id.img_down_arrow);
        private TextView txtQty = (TextView) links(R.id.txt_qty);
        private ProgressBar pbWait = (ProgressBar) links(R.id.pb_wait);


        public MyViewHolder(View view) {
            super(view);
        }

    }

    public class MyListner implements View.OnClickListener {
        int position;

        public MyListner(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            showProductServiceDialog();
        }
    }


    private void showProductServiceDialog() {
    }

    /**
     * One more than the product count, to leave room for the footer row; an empty product list
     * still yields the footer alone.
     */
    @Override
    public int getItemCount() {
        return products.size() + 1;
    }
}
