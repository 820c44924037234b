/*
 * Shows one order's products in a dialog, with one row per product and a final footer row holding
 * the total cost, total quantity and delivery charge. The caller passes the product list and order
 * id through chained setters before the dialog is shown. onCreateView rebuilds both from saved
 * state when present, finds the views, titles the dialog with the order id and builds the adapter.
 * Tapping a product row opens a small dialog with that product's first service name and price. The
 * adapter also holds handlers for removing a product, going to checkout and going to login, each
 * picked by the id of the clicked view.
 */
package com.torrilin.fragment.Checkout;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.activity.ActivityCheckoutNew;
import com.torrilin.activity.ActivityLanding;
import com.torrilin.adapter.BaseRecyclerView;
import com.torrilin.adapter.BaseViewHolder;
import com.torrilin.common.AppLinearLayoutManager;
import com.torrilin.common.BasketSingleton;
import com.torrilin.common.MyApplication;
import com.torrilin.common.PaymentOrderSingleton;
import com.torrilin.customviews.Dialogs.DialogSingleService;
import com.torrilin.models.OrderProducts;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Both setters return this so they can be chained, and the product list must be set before
 * onCreateView runs, because the adapter reads its size on every layout pass and a null list makes
 * those calls throw.
 */
public class FragmentViewOrderDetials extends DialogFragment {
    ImageView ivClose;
    AdapterOrderProducts adapterOrderProducts;
    ArrayList<BasketSingleton.BasketProduct> basketProducts;
    RecyclerView rcvProducts;
    View rootView;
    private String orderId;
    TextView btnReoder, tvTitle;

    /**
     * The list is kept by reference, and the adapter later gets this same object, so changes the
     * caller makes to it show up on the next bind.
     */
    public FragmentViewOrderDetials setBasketProducts(ArrayList<BasketSingleton.BasketProduct> basketProducts) {
        this.basketProducts = basketProducts;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A dialog the system recreates gets back the products and order id it saved.
        if (savedInstanceState != null) {
            basketProducts = (ArrayList<BasketSingleton.BasketProduct>) savedInstanceState.getSerializable("basketProducts");
            orderId = savedInstanceState.getString("orderId");
        }

        // Inflating with a null parent means the root view's layout params are not resolved
        // against a container.
        rootView = inflater.inflate(R.layout.fragment_order_detail, null);
        // initView must run first: uiOrderId and prepareAdapter use tvTitle and rcvProducts, which
        // it looks up.
        initView();
        addAdapter();

        loadData();

        return rootView;
    }

    /**
     * Only the title uses the order id, and it is saved and restored along with the products.
     */
    public FragmentViewOrderDetials setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same keys at the top of onCreateView.
        outState.putSerializable("basketProducts", basketProducts);
        outState.putString("orderId", orderId);
    }


    public void initView() {
        rcvProducts = (RecyclerView) rootView.findViewById(R.id.rcv_products);
        btnReoder = (TextView) rootView.findViewById(R.id.btnReoder);
        tvTitle = (TextView) rootView.findViewById(R.id.tvOrderTitle);
        ivClose = (ImageView) rootView.findViewById(R.id.ivClose);
        // This view is read-only, so the reorder button is always hidden.
        btnReoder.setVisibility(View.GONE);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void addAdapter() {
        uiOrderId();
    }


    public void loadData() {
        prepareAdapter();
    }

    private void uiOrderId() {
        // A null id leaves the layout's own title text; an id of "123" gives the ORDER string
        // followed by " : 123".
        if (orderId != null) {
            tvTitle.setText(getString(R.string.ORDER) + " : " + orderId);

        }
    }


    private void prepareAdapter() {
        rcvProducts.setLayoutManager(new
                AppLinearLayoutManager(getActivity()));
        // The adapter shares the fragment's list, and the footer row is added on top of it.
        adapterOrderProducts = new AdapterOrderProducts(getActivity(), basketProducts);
        adapterOrderProducts.setMyItemListener(new BaseRecyclerView.MyItemListener() {
            @Override
            public void onItemClick(int position) {
                openServices(position);

            }
        });
        rcvProducts.setAdapter(adapterOrderProducts);
    }

    private void openServices(int position) {
        String serviceName = null;
        String servicePrice = null;

        // A tap on the footer position (index equal to the list size), or on a product with no
        // services, makes these gets throw; the catch leaves both values null, so no dialog opens.
        try {
            // Only the first service of the product is shown.
            serviceName = basketProducts.get(position).getBasketServices().get(0).getServiceName();
            servicePrice = basketProducts.get(position).getBasketServices().get(0).getServicePrice();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (serviceName != null && servicePrice != null) {
            DialogSingleService dialogSingleService = new DialogSingleService(getActivity(),
                    serviceName, servicePrice);
            dialogSingleService.showDialog();
        }


    }

    private class AdapterOrderProducts extends BaseRecyclerView {
        /**
         * Rows 0 to size-1 are content and the last row is the footer; with 3 products, rows 0 to
         * 2 are products and row 3 is the footer.
         */
        private static final int Type_Content = 0;
        private static final int Type_Footer = 1;

        Context context;
        ArrayList<BasketSingleton.BasketProduct> productDetails;

        /**
         * The context is used for strings, image loading and starting activities.
         */
        public AdapterOrderProducts(Context context, ArrayList<BasketSingleton.BasketProduct> productDetails) {
            this.context = context;
            this.productDetails = productDetails;
        }

        public ArrayList<BasketSingleton.BasketProduct> getProductDetails() {
            return productDetails;
        }

        public void setProductDetails(ArrayList<BasketSingleton.BasketProduct> productDetails) {
            this.productDetails = productDetails;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            BaseViewHolder viewHolder = null;
            // Each view type inflates its own layout, and any other type value returns a null
            // holder.
            if (viewType == Type_Content) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_basket_products, null);
                viewHolder = new ViewHolderContent(itemView);
            }
            if (viewType == Type_Footer) {

                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_footer_total_calc, null);
                viewHolder = new ViewHolderFooter(itemView);
            }


            return viewHolder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            // The footer sits at index size, one past the last product.
            if (position == productDetails.size()) {

                ViewHolderFooter viewHolder = (ViewHolderFooter) holder;

                try {
                    // Locale.US keeps "." as the decimal separator, so 4.0 prints "4.00 KWD"; the
                    // fallback pattern drops trailing zeros and prints "4 KWD".
                    viewHolder.txtTotalCost.setText(String.format(Locale.US, "%.2f", getCost()) + " KWD");
                } catch (Exception e) {
                    viewHolder.txtTotalCost.setText(new DecimalFormat("##.##").format(getCost()) + " KWD");
                    e.printStackTrace();
                }
                // The delivery charge string is shown as given, with no rounding.
                viewHolder.txt_delevry_charge.setText(PaymentOrderSingleton.getOrderSingleton().getDeliveryCharge() + " KWD");
                // Counts units, not rows; see getQuantity.
                viewHolder.txtTotalQty.setText(getQuantity() + " ITEMS");
                // The checkout button stays hidden, but its text is still chosen by guest status
                // and its listener is still attached.
                viewHolder.btnProceedToChckout.setVisibility(View.GONE);
                if (MyApplication.getInstance().getGuestLogin()) {
                    viewHolder.btnProceedToChckout.setText(context.getString(R.string.login));
                } else {
                    viewHolder.btnProceedToChckout.setText(context.getString(R.string.proced_checkout));

                }
                viewHolder.btnProceedToChckout.setVisibility(View.GONE);
                // The listener picks its action by the id of the clicked view.
                viewHolder.btnProceedToChckout.setOnClickListener(new MyListner(position));

            }

            if (position < productDetails.size()) {
                ViewHolderContent viewHolder = (ViewHolderContent) holder;
                viewHolder.txtProductName.setText(productDetails.get(position).getProductName());
                // An unparsable quantity and a quantity of 0 both show as 1: "" gives 1, "0" gives
                // 1 and "3" gives 3.
                int quantity = 1;
                try {
                    quantity = Integer.parseInt(productDetails.get(position).getQuantity());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if (quantity == 0)
                    quantity = 1;

                viewHolder.txtQty.setText(context.getResources().getString(R.string.quantity) + ": " + quantity);

                // Unlike getCost, this parse is not guarded, so a null or non-numeric price throws
                // while the row is bound.
                double cost = Double.parseDouble(productDetails.get(position).getProductPrice());
                try {
                    // The fallback uses the default locale and leaves out the space before KWD.
                    viewHolder.txtCost.setText(String.format(Locale.US, "%.2f", cost) + " KWD");
                } catch (Exception e) {
                    viewHolder.txtCost.setText(String.format("%.2f", cost) + "KWD");
                    e.printStackTrace();
                }


                // The remove link is hidden on each row, so rows can't be removed from this
                // screen.
                viewHolder.txtRemoveProduct.setVisibility(View.GONE);
                viewHolder.imgProductThumb.setVisibility(View.VISIBLE);
                // Picasso loads the thumbnail asynchronously, and the empty callbacks leave the
                // image view as it is when loading fails.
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
            // The extra item is the footer, so an empty list still shows a footer with the
            // delivery charge as its total.
            return productDetails.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < productDetails.size() ? Type_Content : Type_Footer;
        }

        // Sum of the product prices plus the delivery charge.
        public double getCost() {
            double cost = 0;
            int quantity;
            for (int i = 0; i < productDetails.size(); i++) {
                quantity = 1;
                try {
                    quantity = Integer.parseInt(productDetails.get(i).getQuantity());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                try {
                    cost += Double.parseDouble(productDetails.get(i).getProductPrice());
                } catch (Exception e) {

                }

            }
            // Each product price is added once, then the delivery charge; prices "1.5" and "2.0"
            // with charge "0.5" give 4.0. Non-numeric prices are skipped, and so is a missing or
            // non-numeric charge.
            try {
                cost += Double.parseDouble(PaymentOrderSingleton.getOrderSingleton().getDeliveryCharge());
            } catch (Exception e) {

            }
            return cost;
        }

        public int getQuantity() {
            // Each row adds at least 1, and unparsable or zero quantities count as 1; quantities
            // "2", "x" and "0" give 2 + 1 + 1 = 4.
            int quantity = 0;
            for (int i = 0; i < productDetails.size(); i++) {
                int qty = 1;
                try {
                    qty = Integer.parseInt(productDetails.get(i).getQuantity());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if (qty == 0)
                    qty = 1;
                quantity += qty;
            }
            return quantity;
        }


        public class MyListner implements View.OnClickListener {

            int position;

            public MyListner(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View view) {
                // Of the two ids checked, only the checkout button gets this listener in the
                // binding above.
                if (view.getId() == R.id.txt_remove_product) {
                    alertRemoveProduct(position);
                }

                if (view.getId() == R.id.btn_proceed_to_checkout) {
                    // Guests are sent to the landing screen, and signed-in users go to checkout.
                    if (MyApplication.getInstance().getGuestLogin()) {
                        onLogin();
                    } else {
                        moveToCheckout();

                    }
                }
            }
        }

        private void moveToCheckout() {

            // Packs the fragment's product list and its price subtotal, without delivery, into an
            // OrderProducts marked as not a reorder, stores it on the application instance, then
            // starts ActivityCheckoutNew.
            OrderProducts orderProducts = new OrderProducts();
            orderProducts.setOrderSubTotal(String.valueOf(getSubTotal()));
            orderProducts.setBasketProducts(basketProducts);
            orderProducts.setReoder(false);
            MyApplication.getInstance().setOrderProducts(orderProducts);

            context.startActivity(new Intent(context, ActivityCheckoutNew.class));
        }

        /**
         * Sums the product prices once each, so "1.5" and "2.0" give 3.5; each quantity is parsed
         * too, so a non-numeric quantity or price throws here.
         */
        private double getSubTotal() {
            double subtotal = 0;

            int quantity;
            for (int i = 0; i < basketProducts.size(); i++) {
                quantity = Integer.parseInt(basketProducts.get(i).getQuantity());

                subtotal += Double.parseDouble(basketProducts.get(i).getProductPrice());
            }
            return subtotal;
        }

        /**
         * Holds the footer's total, quantity and delivery-charge views and the checkout button.
         */
        public class ViewHolderFooter extends BaseViewHolder {

            private TextView txtTotalCost, txtTotalQty;
            private Button btnProceedToChckout;
            private TextView txt_delevry_charge;

            public ViewHolderFooter(View itemLayoutView) {
                super(itemLayoutView);
                txtTotalCost = (TextView) itemLayoutView.findViewById(R.id.txt_total_cost);
                btnProceedToChckout = (Button) itemLayoutView.findViewById(R.id.btn_proceed_to_checkout);
                txtTotalQty = (TextView) itemLayoutView.findViewById(R.id.txt_total_quantity);
                txt_delevry_charge = (TextView) links(R.id.txt_delevry_charge);
            }
        }

        /**
         * Holds one product row's thumbnail, name, cost, quantity and remove link.
         */
        public class ViewHolderContent extends BaseViewHolder {

            private TextView txtProductName, txtCost, txtRemoveProduct;
            private TextView txtQty;
            private ImageView imgProductThumb;

            public ViewHolderContent(final View itemLayoutView) {
                super(itemLayoutView);
                imgProductThumb = (ImageView) itemLayoutView.findViewById(R.id.img_product_thumb);
                txtProductName = (TextView) itemLayoutView.findViewById(R.id.txt_product_name);
                txtRemoveProduct = (TextView) itemLayoutView.findViewById(R.id.txt_remove_product);
                txtCost = (TextView) itemLayoutView.findViewById(R.id.txt_cost);
                txtQty = (TextView) links(R.id.txt_qty);
            }
        }

        /**
         * Asks for confirmation first; Yes removes the product and No only closes the alert.
         */
        private void alertRemoveProduct(final int position) {
            new AlertDialog.Builder(context).setTitle("Delete product").setMessage("Are you sure you want to delete this product from Basket?")
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            removeItemFromBasket(position);
                        }
                    }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    }).setIcon(android.R.drawable.ic_dialog_alert).show();
        }

        /**
         * Removes the product from the shared basket, then swaps the adapter's list for the
         * basket's own list, so the rows then show the basket rather than the order; the
         * fragment's basketProducts field keeps its old list.
         */
        public void removeItemFromBasket(int position) {
            BasketSingleton.getBasketSingleton().removeProduct(productDetails.get(position));
            setProductDetails(BasketSingleton.getBasketSingleton().getBasketProducts());
            notifyDataSetChanged();

        }

        private void onLogin() {
            Intent intent = new Intent(context, ActivityLanding.class);
            // With CLEAR_TOP, an ActivityLanding already in the task is brought forward and the
            // activities above it are finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }

    }
}
