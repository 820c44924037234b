/*
 * Shows basket products as a list with one footer row after them. Each product row shows its name,
 * quantity, price and thumbnail, and the footer shows the totals and a single action button. The
 * product list is read on every bind and item count. selectedItems holds the positions ticked
 * while isEditMode is on, and setting isEditMode and then calling notifyDataSetChanged switches
 * rows between a remove link and a checkbox. A footer click either deletes the ticked rows, opens
 * the landing screen for a guest, or compares getCost() with minOrderAmount before opening
 * checkout. The host context must be an ActivityBasketNew, which is told whether any content
 * exists.
 */
package com.torrilin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrilin.R;
import com.torrilin.activity.ActivityBasketNew;
import com.torrilin.activity.ActivityCheckoutNew;
import com.torrilin.activity.ActivityLanding;
import com.torrilin.common.BasketSingleton;
import com.torrilin.common.MyApplication;
import com.torrilin.utils.Utility;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

public class AdapterBasketProducts extends BaseRecyclerView {
    /**
     * View types: every position below the product count is a product row, and the one position
     * equal to the count is the footer.
     */
    private static final int Type_Content = 0;
    private static final int Type_Footer = 1;

    Context context;
    public ArrayList<BasketSingleton.BasketProduct> productDetails;
    /**
     * Threshold that the footer button compares with getCost() before checkout; it must be
     * non-null when that check runs, because the comparison unboxes it.
     */
    public Double minOrderAmount;
    /**
     * When true, rows show a checkbox instead of the remove link and the footer button deletes the
     * ticked rows; callers must refresh the list after changing it.
     */
    public boolean isEditMode = false;

    /**
     * Adapter positions of ticked product rows, kept free of duplicates by the checkbox handler
     * and cleared after a multi-delete.
     */
    public ArrayList<Integer> selectedItems;

    public AdapterBasketProducts(Context context, ArrayList<BasketSingleton.BasketProduct> productDetails,Double minOrderAmount) {

        this.context = context;
        this.productDetails = productDetails;
        this.minOrderAmount=minOrderAmount;


        selectedItems = new ArrayList<>();

        // Runs here so the host screen's content area matches the initial list, hiding it for a
        // null or empty list.
        setContentVisibilitySetting();

    }

    public ArrayList<BasketSingleton.BasketProduct> getProductDetails() {
        return productDetails;
    }

    public void setProductDetails(ArrayList<BasketSingleton.BasketProduct> productDetails) {
        this.productDetails = productDetails;
        setContentVisibilitySetting();
    }

    /**
     * Casts the context to ActivityBasketNew, so any other host throws ClassCastException; a null
     * list counts as empty.
     */
    private void setContentVisibilitySetting() {

        if (null != productDetails && productDetails.size() != 0) {
            ((ActivityBasketNew) context).setContentVisible(true);
        } else {
            ((ActivityBasketNew) context).setContentVisible(false);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        BaseViewHolder viewHolder = null;
        View itemLayoutView;
        if (viewType == Type_Content) {

            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_basket_products, null);

            viewHolder = new ViewHolderContent(itemLayoutView);
        }
        // A view type other than the two constants leaves the holder null.
        if (viewType == Type_Footer) {
            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_basket_footer, null);
            viewHolder = new ViewHolderFooter(itemLayoutView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        // With 3 products, positions 0 to 2 are product rows and position 3 is this footer.
        if (position == productDetails.size()) {
            final ViewHolderFooter viewHolder = (ViewHolderFooter) holder;


            try {
                // Locale.US keeps a dot as the decimal separator, so 12.5 shows as 12.50 KWD; the
                // fallback pattern drops trailing zeros and gives 12.5 KWD.
                viewHolder.txtTotalCost.setText(String.format(Locale.US, "%.2f", getCost()) + " KWD");
            } catch (Exception e) {
                viewHolder.txtTotalCost.setText(new DecimalFormat("##.##").format(getCost()) + " KWD");
                e.printStackTrace();
            }

            viewHolder.txtTotalQty.setText(getQuantity() + " ITEMS");

            if (MyApplication.getInstance().getGuestLogin()) {
                viewHolder.btnProceedToChckout.setText(context.getString(R.string.login));
            } else {
                viewHolder.btnProceedToChckout.setText(context.getString(R.string.proced_checkout));
            }
            // Runs after the guest or checkout label is set, so edit mode shows the delete label.
            if (isEditMode) {
                viewHolder.btnProceedToChckout.setText(context.getString(R.string.delete_items));
            }
            // One listener class serves both the remove link and this button, and tells them apart
            // by view id.
            viewHolder.btnProceedToChckout.setOnClickListener(new MyListner(position));
        }
        if (position < productDetails.size()) {
            final ViewHolderContent viewHolder = (ViewHolderContent) holder;
            viewHolder.cbSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewHolder.cbSelected.isChecked()) {
                        // These checks keep a position from being stored twice and skip removing
                        // one that is absent.
                        if (!selectedItems.contains(position)) {
                            selectedItems.add(position);

                        }
                    } else {
                        if (selectedItems.contains(position)) {
                            // Boxing makes this call remove(Object), so it deletes the value
                            // position rather than the element at index position.
                            selectedItems.remove(new Integer(position));

                        }
                    }
                    viewHolder.cbSelected.setChecked(!viewHolder.cbSelected.isChecked());
                    // Rebinding every row resets each checkbox and background from selectedItems,
                    // so membership in that list decides what is shown.
                    notifyDataSetChanged();
                }
            });

            viewHolder.txtProductName.setText(productDetails.get(position).getProductName());
            // Quantity falls back to 1 when the text does not parse, and a parsed 0 is also shown
            // as 1.
            int quantity = 1;
            try {
                quantity = Integer.parseInt(productDetails.get(position).getQuantity());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (quantity == 0) {
                quantity = 1;
            }
            if (isEditMode) {
                if (selectedItems != null && selectedItems.contains(position)) {
                    viewHolder.cbSelected.setChecked(true);
                    viewHolder.rlvRoot.setBackgroundColor(context.getResources().getColor(R.color.trnscolorPrimary));

                } else {
                    viewHolder.cbSelected.setChecked(false);
                    viewHolder.rlvRoot.setBackgroundColor(context.getResources().getColor(R.color.white));

                }
            } else {
                viewHolder.rlvRoot.setBackgroundColor(context.getResources().getColor(R.color.white));

            }

            viewHolder.txtQty.setText(context.getResources().getString(R.string.quantity) + ": " + quantity);
            // An unparseable price throws here, whereas getCost skips it.
            double cost = Double.parseDouble(productDetails.get(position).getProductPrice());
            try {
                viewHolder.txtCost.setText(String.format(Locale.US, "%.2f", cost) + " KWD");
            } catch (Exception e) {
                viewHolder.txtCost.setText(String.format("%.2f", cost) + "KWD");
                e.printStackTrace();
            }
            if (isEditMode) {
                viewHolder.cbSelected.setVisibility(View.VISIBLE);
                viewHolder.txtRemoveProduct.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.txtRemoveProduct.setVisibility(View.VISIBLE);
                viewHolder.cbSelected.setVisibility(View.INVISIBLE);
            }

            // The position captured at bind time is the one the remove dialog later uses, so later
            // rows must be renumbered after a removal for it to stay current.
            viewHolder.txtRemoveProduct.setOnClickListener(new MyListner(position));

            viewHolder.imgProductThumb.setVisibility(View.VISIBLE);

            // The callbacks are empty, so a load success or failure adds no extra handling here.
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
        // One extra row for the footer, so an empty basket still has one item, the footer.
        return productDetails.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        boolean isProductRow;
        isProductRow = (position < productDetails.size()) ? true : false;
        return isProductRow ? Type_Content : Type_Footer;

    }

    public class ViewHolderContent extends BaseViewHolder {

        private ImageView imgProductThumb;
        private TextView txtProductName, txtRemoveProduct;

        private CheckBox cbSelected;

        private TextView txtCost;
        private RelativeLayout rlvRoot;
        private TextView txtQty;

        public ViewHolderContent(View itemLayoutView) {
            super(itemLayoutView);

            imgProductThumb = (ImageView) itemLayoutView.findViewById(R.id.img_product_thumb);

            txtProductName = (TextView) itemLayoutView.findViewById(R.id.txt_product_name);
            txtRemoveProduct = (TextView) itemLayoutView.findViewById(R.id.txt_remove_product);
            cbSelected = (CheckBox) itemLayoutView.findViewById(R.id.cbSelect);

            txtCost = (TextView) itemLayoutView.findViewById(R.id.txt_cost);
            rlvRoot = (RelativeLayout) links(R.id.rlvRoot);
            txtQty = (TextView) links(R.id.txt_qty);

        }

    }

    public class ViewHolderFooter extends BaseViewHolder {

        private TextView txtTotalCost, txtTotalQty;

        private Button btnProceedToChckout;

        public ViewHolderFooter(View itemLayoutView) {
            super(itemLayoutView);
            txtTotalCost = (TextView) itemLayoutView.findViewById(R.id.txt_total_cost);
            btnProceedToChckout = (Button) itemLayoutView.findViewById(R.id.btn_proceed_to_checkout);
            txtTotalQty = (TextView) itemLayoutView.findViewById(R.id.txt_total_quantity);
        }
    }

    /**
     * Sums each row's price once; a price that fails to parse adds nothing, so prices 1.50, 2.25
     * and x give 3.75.
     */
    public double getCost() {
        double cost = 0;

        for (int position = 0; position < productDetails.size(); position++) {
            int quantity = 1;
            try {
                quantity = Integer.parseInt(productDetails.get(position).getQuantity());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                cost += Double.parseDouble(productDetails.get(position).getProductPrice());
            } catch (Exception e) {
            }

        }

        return cost;
    }

    /**
     * Adds each row's quantity and counts a zero or unparseable value as 1, so quantities 2, 0 and
     * x total 4.
     */
    public int getQuantity() {
        int quantity = 0;

        for (int position = 0; position < productDetails.size(); position++) {
            int qty = 1;
            try {
                qty = Integer.parseInt(productDetails.get(position).getQuantity());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (qty == 0) {
                qty = 1;
            }
            quantity = quantity + qty;
        }

        return quantity;
    }

    /**
     * Returns true when cartAmount is at least the minimum, so an equal amount passes; both values
     * are unboxed, so neither may be null.
     */
    private boolean checkMinimumOrderAmount(Double cartAmount, Double minimumOrderAmoount) {
        boolean isProceed = true;
        if (cartAmount < minimumOrderAmoount) {
            isProceed = false;
        } else {
            isProceed = true;
        }


        return isProceed;
    }

    /**
     * The dialog cannot be cancelled with back or an outside touch, so it closes only through OK
     * or the close icon.
     */
    private void openDilogForMimimumOrderAmount(Double minimumOrderAmoount) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertPickerDialogTheme);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        builder.setCancelable(false);

        final View view = inflater.inflate(R.layout.alert_custom_dia, null);

        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        final ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);

        tvTitle.setText("Add more items");
        tvMessage.setText("Minimum order should be " + minimumOrderAmoount + " KWD");
        builder.setView(view)
                // Add action buttons
                .setPositiveButton(R.string.OK
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                return;

                            }
                        });

        // The close icon's listener is attached after show() because it needs the AlertDialog that
        // show() returns.
        final AlertDialog show = builder.show();

        iv_close.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            show.dismiss();
                                        }
                                    }
        );
    }

    private void moveToCheckout() {

        Utility.addProductsToBasket();
        context.startActivity(new Intent(context, (ActivityCheckoutNew.class)));
    }

    /**
     * Click handler tied to a fixed adapter position; the clicked view's id chooses between the
     * per-row remove dialog and the footer action.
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
                // In edit mode the button deletes the ticked rows and tells the host screen to
                // leave delete mode, with no login or minimum-order check.
                if (isEditMode) {
                    deleteMultipleBasketItems();
                    ((ActivityBasketNew) context).setDeleteDoneMode();
                    return;
                } else {
                    if (MyApplication.getInstance().getGuestLogin()) {
                        onLogin();
                    } else {

                        // The current getCost() sum is compared with minOrderAmount; below it, a
                        // dialog names the minimum instead of opening checkout.
                        if (checkMinimumOrderAmount(getCost(), minOrderAmount)) {
                            moveToCheckout();

                        } else {
                            openDilogForMimimumOrderAmount(minOrderAmount);
                        }


                    }
                }
            }
        }
    }

    /**
     * Reads the basket singleton directly rather than productDetails; no parse here is caught, so
     * a bad quantity or price throws NumberFormatException.
     */
    private double getSubTotal() {
        Double price = 0.0;
        for (int i = 0; i < BasketSingleton.getBasketSingleton().getBasketProducts().size(); i++) {
            Integer qunity = Integer.parseInt(BasketSingleton.getBasketSingleton().getBasketProducts().get(i).getQuantity());
            price = price + (Double.parseDouble(BasketSingleton.getBasketSingleton().getBasketProducts().get(i).getProductPrice()));
        }

        return price;
    }

    private void alertRemoveProduct(int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertPickerDialogTheme);
        // The cast to Activity means this dialog needs an Activity context.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();

        builder.setCancelable(false);

        final View view = inflater.inflate(R.layout.alert_custom_dia, null);

        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        final ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);

        tvTitle.setText("Delete " + productDetails.get(position).getProductName());
        tvMessage.setText("Are you sure you want to delete the product from Basket?");
        builder.setView(view)
                // Add action buttons
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        return;
                    }

                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Only Yes removes the product; No and the close icon just close the
                        // dialog.
                        removeItemFromBasket(position);

                    }
                });

        final AlertDialog show = builder.show();
        iv_close.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            show.dismiss();
                                        }
                                    }
        );
    }

    public void deleteMultipleBasketItems() {
        // With nothing ticked, only a toast is shown and edit mode stays on.
        if (selectedItems != null && selectedItems.size() != 0) {
            for (int i = 0; i < selectedItems.size(); ++i) {
                // Indices are looked up in productDetails, and that field is not reassigned until
                // the loop ends.
                BasketSingleton.getBasketSingleton().removeProduct(productDetails.get(selectedItems.get(i)));
            }
            selectedItems.clear();
            // Reloading from the singleton through setProductDetails also updates the host's
            // content visibility, for example hiding it when every item was deleted.
            setProductDetails(BasketSingleton.getBasketSingleton().getBasketProducts());

            isEditMode = false;
            notifyDataSetChanged();
        } else {
            Toast.makeText(context, "You have not selected any product.", Toast.LENGTH_SHORT).show();
        }

    }

    public void removeItemFromBasket(int position) {
        // Removed from both the basket singleton and this adapter's list, then later rows are
        // renumbered so their stored positions shift down, and the footer shows the new totals.
        BasketSingleton.getBasketSingleton().removeProduct(productDetails.get(position));
        productDetails.remove(productDetails.get(position));
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position);
        setContentVisibilitySetting();

    }

    private void onLogin() {
        // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing ActivityLanding in the
        // task instead of stacking a new one on top.
        Intent intent = new Intent(context, ActivityLanding.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
    }

}
