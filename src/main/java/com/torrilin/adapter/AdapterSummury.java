/*
 * Builds an order summary list with one row per basket product, followed by a single footer row of
 * totals. getItemViewType and onBindViewHolder both compare the position with
 * productDetails.size(), so position == size is the footer. The footer shows getCost, which is
 * either the stored minimum order amount for quick buy or the prices plus delivery charge minus
 * the discount. It also shows getQuantity and the discount. The footer button listener sends
 * guests to the landing screen. Other users go through moveToCheckout, which stores an
 * OrderProducts on the application object and then starts the checkout activity.
 */
package com.torrilin.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.activity.ActivityCheckoutNew;
import com.torrilin.activity.ActivityLanding;
import com.torrilin.common.AppPreference;
import com.torrilin.common.BasketSingleton;
import com.torrilin.common.MyApplication;
import com.torrilin.common.PaymentOrderSingleton;
import com.torrilin.models.OrderProducts;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

public class AdapterSummury extends BaseRecyclerView {

    /**
     * View type codes. getItemViewType returns them and onCreateViewHolder switches on them.
     */
    private static final int Type_Content = 0;
    private static final int Type_Footer = 1;
    Context context;
    ArrayList<BasketSingleton.BasketProduct> productDetails;
    /**
     * Subtracted in getCost for normal orders and shown as is in the footer.
     */
    private double discountAmount;
    ArrayList<BasketSingleton.BasketProduct> basketProducts;
    /**
     * When true, getCost ignores the products and uses the minimum order amount from
     * AppPreference.
     */
    boolean isQuickBuy;


    public AdapterSummury(Context context, boolean isQuickBuy, ArrayList<BasketSingleton.BasketProduct> productDetails, double discountAmount) {
        this.context = context;
        this.productDetails = productDetails;
        this.discountAmount = discountAmount;
        this.isQuickBuy = isQuickBuy;
    }

    public ArrayList<BasketSingleton.BasketProduct> getProductDetails() {
        return productDetails;
    }

    /**
     * Only replaces the reference. A caller must also notify the adapter, as removeItemFromBasket
     * does.
     */
    public void setProductDetails(ArrayList<BasketSingleton.BasketProduct> productDetails) {
        this.productDetails = productDetails;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        View view;
        // Each view type inflates its own layout. A type matching neither check would leave the
        // holder null.
        if (viewType == Type_Content) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_basket_products, null);
            viewHolder = new ViewHolderContent(view);
        }

        if (viewType == Type_Footer) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_footer_total_calc, null);
            viewHolder = new ViewHolderFooter(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (position == productDetails.size()) {
            ViewHolderFooter viewHolder = (ViewHolderFooter) holder;

            // With Locale.US the total always uses a dot and two decimals, for example 6.5 becomes
            // "6.50 KWD". The fallback DecimalFormat("##.##") drops trailing zeros, so 6.5 would
            // show "6.5 KWD".
            try {
                viewHolder.txtTotalCost.setText(String.format(Locale.US, "%.2f", getCost()) + " KWD");
            } catch (Exception e) {
                viewHolder.txtTotalCost.setText(new DecimalFormat("##.##").format(getCost()) + " KWD");
                e.printStackTrace();
            }

            // The stored delivery charge string is itself used as the format pattern, with no
            // arguments.
            viewHolder.txt_delevry_charge.setText(String.format(Locale.US, PaymentOrderSingleton.getOrderSingleton().getDeliveryCharge()) + " KWD");
            viewHolder.txtTotalQty.setText(getQuantity() + " ITEMS");
            viewHolder.btnProceedToChckout.setVisibility(View.GONE);

            // Only the button label depends on guest state. The click handling decides separately
            // in MyListner.
            if (MyApplication.getInstance().getGuestLogin()) {
                viewHolder.btnProceedToChckout.setText(context.getString(R.string.login));
            } else {
                viewHolder.btnProceedToChckout.setText(context.getString(R.string.proced_checkout));
            }
            viewHolder.btnProceedToChckout.setVisibility(View.GONE);
            // The listener keeps the footer position, but only the clicked view's id matters to
            // it.
            viewHolder.btnProceedToChckout.setOnClickListener(new MyListner(position));
            viewHolder.txt_discount_amount.setText(discountAmount + " KWD");
        }

        if (position < productDetails.size()) {
            ViewHolderContent viewHolder = (ViewHolderContent) holder;
            viewHolder.txtProductName.setText(productDetails.get(position).getProductName());
            // A quantity that fails to parse, or parses to 0, is shown as 1. For example, "abc" or
            // "0" both display "Quantity: 1".
            int quantity = 1;
            try {
                quantity = Integer.parseInt(productDetails.get(position).getQuantity());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (quantity == 0) {
                quantity = 1;
            }
            viewHolder.txtQty.setText(context.getResources().getString(R.string.quantity) + ": " + quantity);

            // Parsed without a guard. The row shows the stored price as is, and getCost adds this
            // same value once per row.
            double cost = Double.parseDouble(productDetails.get(position).getProductPrice());

            try {
                viewHolder.txtCost.setText(String.format(Locale.US, "%.2f", (cost)) + " KWD");
            } catch (Exception e) {
                viewHolder.txtCost.setText(String.format("%.2f", (cost)) + "KWD");
                e.printStackTrace();
            }
            // The summary shows no remove control, and the thumbnail is always made visible.
            viewHolder.txtRemoveProduct.setVisibility(View.GONE);
            viewHolder.imgProductThumb.setVisibility(View.VISIBLE);
            // Picasso loads the thumbnail asynchronously. Both callbacks are empty, so a failed
            // load just leaves the image view unchanged.
            Picasso.with(context).load(productDetails.get(position).getProductThumbImage()).into(viewHolder.imgProductThumb, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the product count, for the footer. A null or empty list gives 1, so
        // the footer alone is shown.
        return (productDetails == null || productDetails.size() == 0) ? 1 : productDetails.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The position just past the last product (position == size) is the footer.
        if (position < productDetails.size()) {
            return Type_Content;
        } else {
            return Type_Footer;
        }
    }

    /**
     * For normal orders the total is the sum of row prices plus the delivery charge minus
     * discountAmount. For example, prices "2.000" and "3.500" with delivery "1" and a discount of
     * 0.5 give 2 + 3.5 + 1 - 0.5 = 6.0. Quick buy returns the minimum order amount with no
     * delivery charge or discount.
     */
    public double getCost() {
        double cost = 0;
        double deliveryCharge=0;
        if (isQuickBuy) {

            cost = Double.parseDouble(new AppPreference(context).getMinOrderAmount());
        } else {
            for (int i = 0; i < productDetails.size(); i++) {

                int quantity = 1;

                try {
                    quantity = Integer.parseInt(productDetails.get(i).getQuantity());

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                try{
                    // Each row contributes its stored price once. A price that fails to parse adds
                    // nothing and is skipped silently.
                    cost += Double.parseDouble(productDetails.get(i).getProductPrice());
                }catch(Exception e){

                }
            }
            // Unlike the prices, the delivery charge is parsed outside any try block.
            deliveryCharge= Double.parseDouble(PaymentOrderSingleton.getOrderSingleton().getDeliveryCharge());

            cost+=deliveryCharge;

            cost = cost  - discountAmount;
        }
        return cost;
    }

    /**
     * Uses the same defaulting as the rows: quantities "2", "0" and "x" add up to 2 + 1 + 1 = 4.
     */
    public int getQuantity() {

        int quantity = 0;
        for (int i = 0; i < productDetails.size(); i++) {

            int qty = 1;

            try {
                qty = Integer.parseInt(productDetails.get(i).getQuantity());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (qty == 0) {
                qty = 1;
            }
            quantity += qty;
        }
        return quantity;
    }


    /**
     * Hands the order to ActivityCheckoutNew through MyApplication rather than through Intent
     * extras, and marks it as not a reorder.
     */
    private void moveToCheckout() {

        OrderProducts orderProducts = new OrderProducts();
        orderProducts.setOrderSubTotal(getSubTotal() + "");
        orderProducts.setBasketProducts(basketProducts);
        orderProducts.setReoder(false);
        MyApplication.getInstance().setOrderProducts(orderProducts);
        context.startActivity(new Intent(context, ActivityCheckoutNew.class));

    }

    /**
     * Adds up the stored prices of basketProducts, one per row.
     */
    private double getSubTotal() {

        double subTotal = 0;
        for (int i = 0; i < basketProducts.size(); i++) {
            Integer.parseInt(basketProducts.get(i).getQuantity());
            subTotal += Double.parseDouble(basketProducts.get(i).getProductPrice());
        }
        return subTotal;
    }

    /**
     * Holds the views of one product row from row_basket_products.
     */
    public class ViewHolderContent extends BaseViewHolder {

        private TextView txtProductName;
        private TextView txtRemoveProduct;
        private TextView txtQty;
        private ImageView imgProductThumb;
        private TextView txtCost;

        public ViewHolderContent(View itemLayoutView) {
            super(itemLayoutView);
            imgProductThumb = (ImageView) itemLayoutView.findViewById(R.id.img_product_thumb);
            txtProductName = (TextView) itemLayoutView.findViewById(R.id.txt_product_name);
            txtRemoveProduct = (TextView) itemLayoutView.findViewById(R.id.txt_remove_product);
            txtCost = (TextView) itemLayoutView.findViewById(R.id.txt_cost);
            txtQty = (TextView) links(R.id.txt_qty);

        }
    }

    /**
     * Holds the footer views from row_footer_total_calc.
     */
    public class ViewHolderFooter extends BaseViewHolder {

        private TextView txtTotalQty;
        private TextView txtTotalCost;
        private Button btnProceedToChckout;
        private TextView txt_delevry_charge;
        private TextView txt_discount_amount;

        public ViewHolderFooter(View itemLayoutView) {
            super(itemLayoutView);
            txtTotalCost = (TextView) itemLayoutView.findViewById(R.id.txt_total_cost);
            btnProceedToChckout = (Button) itemLayoutView.findViewById(R.id.btn_proceed_to_checkout);
            txtTotalQty = (TextView) itemLayoutView.findViewById(R.id.txt_total_quantity);
            txt_delevry_charge = (TextView) links(R.id.txt_delevry_charge);
            txt_discount_amount = (TextView) links(R.id.txt_discount_amount);
        }
    }

    /**
     * Dispatches on the id of the clicked view. In this class it is set only on the footer's
     * checkout button.
     */
    public class MyListner implements View.OnClickListener {

        int position;

        public MyListner(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.txt_remove_product) {
                alertRemoveProduct(position);
            }

            if (v.getId() == R.id.btn_proceed_to_checkout) {

                if (MyApplication.getInstance().getGuestLogin()) {
                    onLogin();
                } else {
                    moveToCheckout();
                }
            }
        }
    }

    /**
     * Asks for confirmation. Only the positive button removes the product, and the negative button
     * just closes the dialog.
     */
    private void alertRemoveProduct(final int position) {
        new AlertDialog.Builder(context)
                .setTitle("Delete product")
                .setMessage("Are you sure you want to delete this product from Basket?")
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        removeItemFromBasket(position);
                    }

                })

                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    /**
     * Removes the product from the shared basket singleton, then reads the singleton's list back
     * so this adapter mirrors the basket. notifyDataSetChanged rebinds every row, which also
     * recomputes the footer totals.
     */
    public void removeItemFromBasket(int position) {

        BasketSingleton.getBasketSingleton().removeProduct(productDetails.get(position));

        productDetails = BasketSingleton.getBasketSingleton().getBasketProducts();

        setProductDetails(productDetails);

        notifyDataSetChanged();
    }

    private void onLogin() {

        Intent i = new Intent(context, ActivityLanding.class);
        // CLEAR_TOP finishes any activities above an existing landing activity in the back stack.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }
}
